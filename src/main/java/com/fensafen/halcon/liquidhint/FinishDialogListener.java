/*
 * Handles OK on the time-up dialog shown by ShutterAnimatorListener by finishing the activity,
 * reached through listener, then timer, then activity.
 */
package com.fensafen.halcon.liquidhint;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final ShutterAnimatorListener listener;

    FinishDialogListener(ShutterAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.timer.activity.finish();

    }
}
