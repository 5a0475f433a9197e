/*
 * Handles the cancel button of the close confirmation dialog that CloseClickListener builds. Its
 * click does nothing, so the dialog just dismisses and the countdown keeps running.
 */
package com.fensafen.halcon.liquidhint;

import android.content.DialogInterface;

// ignore button event
class CancelExitListener implements DialogInterface.OnClickListener {
    final CloseClickListener closeListener;

    CancelExitListener(CloseClickListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
