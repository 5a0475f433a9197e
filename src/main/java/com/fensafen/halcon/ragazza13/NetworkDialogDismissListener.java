/*
 * Dialog button listener that closes DressUpActivity's dialog 3 through the activity's
 * managed-dialog call rather than through the DialogInterface it is given.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class NetworkDialogDismissListener implements DialogInterface.OnClickListener {
    final DressUpActivity activity;

    NetworkDialogDismissListener(DressUpActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the activity-managed dialog with id 3, whichever button was pressed.
        activity.dismissDialog(3);
    }
}
