/*
 * Dialog button handler that dismisses the activity's managed dialog with id 6, whichever button
 * was pressed.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class DressUpDismissDialogListener implements DialogInterface.OnClickListener {
    final DressUpActivity activity;

    DressUpDismissDialogListener(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(6);
    }
}
