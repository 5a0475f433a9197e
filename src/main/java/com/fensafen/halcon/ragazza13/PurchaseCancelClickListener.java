/*
 * Negative-button handler for a purchase dialog in PurchaseActivity; the click does nothing, so
 * the dialog simply closes.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class PurchaseCancelClickListener implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;

    PurchaseCancelClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // no-op
    }
}
