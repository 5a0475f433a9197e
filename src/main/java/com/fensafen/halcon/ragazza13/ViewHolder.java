/*
 * Holds a grid cell's ImageView in the view tag so recycled cells skip findViewById.
 */
package com.fensafen.halcon.ragazza13;

import android.widget.ImageView;

public final class ViewHolder {
    public ImageView image;
}
