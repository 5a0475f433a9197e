package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class DismissDialog3Listener implements DialogInterface.OnClickListener {
    final DressUpActivity activity;

    DismissDialog3Listener(DressUpActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the activity-managed dialog with id 3, whichever button was pressed.
        activity.dismissDialog(3);
    }
}
