/*
 * Dialog button handler that dismisses the activity's managed dialog with id 4, whichever button
 * was pressed.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class DressUpCloseDialogListener implements DialogInterface.OnClickListener {
    final DressUpActivity activity;

    DressUpCloseDialogListener(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(4);
    }
}
