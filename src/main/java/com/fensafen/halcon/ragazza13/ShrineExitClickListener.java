/*
 * Exit button handler for the shrine screen that plays the toolbar sound effect and then finishes
 * the activity.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class ShrineExitClickListener implements View.OnClickListener {
    final FashinShrineActivity activity;

    ShrineExitClickListener(FashinShrineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
        activity.finish();
    }
}
