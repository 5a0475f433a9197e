/*
 * Ends the game from the close dialog's OK button, reaching the activity through the
 * CloseClickListener that created it.
 */
package com.fensafen.halcon.liquidhint;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final CloseClickListener closeListener;

    ConfirmExitListener(CloseClickListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The timer is stopped before finishing so its onFinish sound and shutter animation cannot
        // fire on a finishing activity.
        if (this.closeListener.activity.countdown != null) {
            this.closeListener.activity.countdown.cancel();
        }

        this.closeListener.activity.finish();
    }
}
