package com.fensafen.halcon.ragazza13;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one doll list row, stored in the row view's tag.
 */
final class DollViewHolder {
    ImageView dressBackImage;
    ImageView listBackgroundImage;
    ImageView characterImage;
    ImageView dressImage;
    ImageView earringImage;
    ImageView bustImage;
    ImageView handItemImage;
    ImageView shoesImage;
    ImageView shoesBackImage;
    ImageView secondShoesImage;
    ImageView secondShoesBackImage;
    ImageView backImage;
    ImageView headImage;
    TextView dateText;
    TextView nameText;
    TextView webStatusText;
    Button selectButton;

    DollViewHolder(DollListActivity activity) {
    }
}
