/*
 * Grid adapter for choosing a character role. With category 9 it has one cell per entry of
 * DressUpActivity.characterIds, draws each cell's image from defaultIds and hides the selected
 * character's cell. Any other category yields no cells.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class RoleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private int category;

    public RoleAdapter(Context context, int category) {
        inflater = LayoutInflater.from(context);
        this.category = category;
    }

    @Override
    public int getCount() {
        int count = 0;
        // The count follows characterIds while images come from defaultIds, so defaultIds needs at
        // least as many entries.
        if (category == 9) {
            count = DressUpActivity.characterIds.length;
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

        // role_item is inflated only when nothing is recycled, and the holder kept as the tag
        // spares later lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.role_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.roleimg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The selected role is hidden, not removed, so each position still matches its index in
        // defaultIds.
        if (category == 9) {
            holder.image.setBackgroundResource(DressUpActivity.defaultIds[position]);
            // Both visibility branches are needed since a recycled cell may still be hidden from
            // an earlier position.
            if (DressUpActivity.characterIndex == position) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
