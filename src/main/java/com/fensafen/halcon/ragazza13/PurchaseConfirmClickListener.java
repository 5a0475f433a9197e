/*
 * Positive-button handler for a purchase dialog in PurchaseActivity; confirming hands control to
 * the activity's purchaseWithLira.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class PurchaseConfirmClickListener implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;

    PurchaseConfirmClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.purchaseWithLira();
    }
}
