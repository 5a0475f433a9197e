/*
 * Supplies thumbnails of the owned items shown in ItemConfDialog, using a view holder so each
 * row's image view is reused. A positive thumbnail resource id is set directly. Otherwise a PNG
 * named after the item is decoded from the app's files directory and scaled by screen density
 * before display.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldaro.ItemModel;

import java.util.List;

public class ItemConfAdapter extends BaseAdapter {

    final ItemConfDialog dialog;
    private final LayoutInflater inflater;

    /**
     * Elements must be ItemModel; the constructor accepts a raw List, so a wrong element type
     * fails with ClassCastException in getView.
     */
    private List<ItemModel> items = null;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param items   アイテムリスト
     */
    public ItemConfAdapter(ItemConfDialog dialog, final Context context, List items) {
        super();
        this.dialog = dialog;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return (items != null ? items.size() : 0);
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder(this);

            convertView = inflater.inflate(R.layout.dress_item, null);

            // 商品の写真(IMAGE)
            holder.image = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        if (items.get(position).getThumbnailId() > 0) {
            // ドレスIDがある場合はリソースから取得
            holder.image.setImageResource(items.get(position).getThumbnailId());
        } else {
            // The ratio starts from the display density; tablets use a fixed 2.25, which is 3/4 of
            // 3.
            float ratio = parent.getContext().getResources().getDisplayMetrics().density;
            if (((MusicApplication) parent.getContext().getApplicationContext()).isTablet()) {
                ratio = 3.f / 4.f * 3.f;
            }

            // それ以外は画像ファイルから取得
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap image = BitmapFactory.decodeFile(dialog.getContext().getFilesDir() + "/" + items.get(position).getThumbnailName() + ".png", options);

            // 画面密度によってリサイズ
            options.outHeight = Math.round(options.outHeight*(ratio/1.5f));
            options.outWidth = Math.round(options.outWidth*(ratio/1.5f));
            image = Bitmap.createScaledBitmap(image, options.outWidth, options.outHeight, true);
            holder.image.setImageBitmap(image);
        }

        return convertView;
    }
}
