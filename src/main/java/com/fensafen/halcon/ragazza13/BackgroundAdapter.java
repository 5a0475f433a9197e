/*
 * Grid adapter that shows background thumbnails from DressUpActivity's static arrays and hides the
 * cell of the currently selected background. It has cells only when built with category 9.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class BackgroundAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private int category;

    public BackgroundAdapter(Context context, int category) {
        inflater = LayoutInflater.from(context);
        this.category = category;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Any category other than 9 gives an empty grid. The count follows backgroundIds while
        // cells draw from smallBackgroundIds, so smallBackgroundIds needs at least as many
        // entries.
        if (category == 9) {
            count = DressUpActivity.backgroundIds.length;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is passed in, and the ViewHolder stored as
        // the tag spares a findViewById on each reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.back_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.backimg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The selected background is hidden, not removed, so each position still matches its index
        // in smallBackgroundIds.
        if (category == 9) {
            holder.image.setBackgroundResource(DressUpActivity.smallBackgroundIds[position]);
            // Visibility is set in both branches because a recycled cell may still be INVISIBLE
            // from an earlier position.
            if (DressUpActivity.backgroundIndex == position) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

}
