/*
 * Dialog button handler whose onClick body is empty, so a press runs no action from this class,
 * whichever button it is.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class DressUpNoOpDialogListener implements DialogInterface.OnClickListener {
    final DressUpActivity activity;

    DressUpNoOpDialogListener(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
