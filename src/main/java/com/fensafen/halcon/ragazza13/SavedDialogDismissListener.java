/*
 * Dialog button listener that closes DressUpActivity's dialog 1 through the activity's
 * managed-dialog call, ignoring the dialog and button it is handed.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class SavedDialogDismissListener implements DialogInterface.OnClickListener {
    final DressUpActivity activity;

    SavedDialogDismissListener(DressUpActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the activity-managed dialog with id 1, whichever button was pressed.
        activity.dismissDialog(1);
    }
}
