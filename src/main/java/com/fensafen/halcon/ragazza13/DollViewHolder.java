/*
 * Plain holder of one row's views, with no logic of its own.
 */
package com.fensafen.halcon.ragazza13;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one doll list row, stored in the row view's tag.
 */
final class DollViewHolder {
    ImageView headBackImage;
    ImageView listBackgroundImage;
    ImageView characterImage;
    ImageView headImage;
    ImageView shirtImage;
    ImageView pantsImage;
    ImageView bagImage;
    ImageView dressImage;
    ImageView dressBackImage;
    ImageView jacketImage;
    ImageView jacketBackImage;
    ImageView shoesImage;
    ImageView underwearImage;
    TextView dateText;
    TextView nameText;
    TextView webStatusText;
    Button selectButton;

    /**
     * The activity argument is not stored, and every field stays null until it is assigned from
     * outside.
     */
    DollViewHolder(DollListActivity activity) {
    }
}
