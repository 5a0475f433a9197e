/*
 * Click listener that sends a tap on FashinShrineActivity to that activity's point purchase
 * screen, playing the toolbar sound first.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class ShrineBuyLiraClickListener implements View.OnClickListener {
    final FashinShrineActivity activity;

    ShrineBuyLiraClickListener(FashinShrineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Plays the toolbar sound, then opens the point purchase screen.
        activity.playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
        activity.openPurchasePoint();
    }
}
