/*
 * Holds the inflated root view and five image views for one gallery position;
 * GalleryAdapter.getView fills them and recycleHolders clears them.
 */
package com.fensafen.halcon.ragazza13.widget;

import android.view.View;
import android.widget.ImageView;

public final class GalleryItemHolder {

    final GalleryAdapter adapter;
    public View rootView;
    public ImageView image;
    public ImageView backImage;
    public ImageView memberIcon;
    public ImageView newIcon;
    public ImageView saleIcon;

    public GalleryItemHolder(GalleryAdapter adapter)
    {
        this.adapter = adapter;
    }

}
