/*
 * Dialog button listener for FashinShrineActivity whose only effect is a sound; it changes no
 * state and does not touch the dialog.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class ShrineDrawCancelListener implements DialogInterface.OnClickListener {
    final FashinShrineActivity activity;

    ShrineDrawCancelListener(FashinShrineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only plays the back sound; AlertDialog closes itself on button click.
        activity.playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
    }
}
