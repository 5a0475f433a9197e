/*
 * Click listener that plays the back sound and returns FashinShrineActivity to its reset omikuji
 * state through resetOmikujiScreen.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class ShrineReturnClickListener implements View.OnClickListener {
    final FashinShrineActivity activity;

    ShrineReturnClickListener(FashinShrineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Plays the back sound, then resets the omikuji screen.
        activity.playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
        activity.resetOmikujiScreen();
    }
}
