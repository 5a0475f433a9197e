/*
 * Dialog button listener that commits to a draw on FashinShrineActivity by playing the situation
 * sound and then starting the activity's animation, whichever button it is attached to.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class ShrineDrawConfirmListener implements DialogInterface.OnClickListener {
    final FashinShrineActivity activity;

    ShrineDrawConfirmListener(FashinShrineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirming in the dialog plays the situation sound and starts the animation.
        activity.playSoundEffect(MusicApplication.SE_SITUATION_SELECTED);
        activity.playAnimation();
    }
}
