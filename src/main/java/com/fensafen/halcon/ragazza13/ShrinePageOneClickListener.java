package com.fensafen.halcon.ragazza13;

import android.view.View;

class ShrinePageOneClickListener implements View.OnClickListener {
    final FashinShrineActivity activity;

    ShrinePageOneClickListener(FashinShrineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Plays the toolbar sound, then returns to page one.
        activity.playSe(MusicApplication.SE_TOOLBAR_BUTTON);
        activity.showPageOne();
    }
}
