package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class ShrineSelectClickListener implements DialogInterface.OnClickListener {
    final FashinShrineActivity activity;

    ShrineSelectClickListener(FashinShrineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only plays the back sound; AlertDialog closes itself on button click.
        activity.playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
    }
}
