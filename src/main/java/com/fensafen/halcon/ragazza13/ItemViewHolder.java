/*
 * Row holder stored as a view tag by ItemConfAdapter, caching the row's image view.
 */
package com.fensafen.halcon.ragazza13;

import android.widget.ImageView;

public final class ItemViewHolder {
    public ImageView image;

    final ItemConfAdapter adapter;

    public ItemViewHolder(ItemConfAdapter adapter) {
        this.adapter = adapter;
    }
}
