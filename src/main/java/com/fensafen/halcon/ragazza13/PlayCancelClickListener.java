/*
 * Cancel handler for the reward video confirmation built by PlayClickListener; it does nothing, so
 * the dialog just closes.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class PlayCancelClickListener implements DialogInterface.OnClickListener {
    final PlayClickListener playClick;

    PlayCancelClickListener(PlayClickListener playClick) {
        this.playClick = playClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
