/*
 * Dialog button handler that closes PurchasePointActivity by calling finish when clicked,
 * whichever button it is attached to.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class PurchasePointFinishListener implements DialogInterface.OnClickListener {
    final PurchasePointActivity activity;

    PurchasePointFinishListener(PurchasePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }
}
