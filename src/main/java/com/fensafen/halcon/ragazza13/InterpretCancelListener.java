/*
 * Dialog button handler for InterpretActivity that does nothing on click, so pressing it only
 * closes the dialog.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class InterpretCancelListener implements DialogInterface.OnClickListener {
    final InterpretActivity activity;

    InterpretCancelListener(InterpretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
