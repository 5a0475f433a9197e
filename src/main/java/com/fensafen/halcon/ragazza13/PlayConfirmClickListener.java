/*
 * OK handler of the reward video confirmation; it plays the video through the hint activity's
 * movieReward object.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class PlayConfirmClickListener implements DialogInterface.OnClickListener {
    final PlayClickListener playClick;

    PlayConfirmClickListener(PlayClickListener playClick) {
        this.playClick = playClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        playClick.activity.movieReward.play();
    }
}
