/*
 * Click listener that only plays a sound and hands over to FashinShrineActivity.confirmDraw; no
 * draw happens in this class.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class ShrineDrawClickListener implements View.OnClickListener {
    final FashinShrineActivity activity;

    ShrineDrawClickListener(FashinShrineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Plays the selection sound, then asks for confirmation before drawing.
        activity.playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
        activity.confirmDraw();
    }
}
