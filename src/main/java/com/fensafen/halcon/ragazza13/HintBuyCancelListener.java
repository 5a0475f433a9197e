/*
 * Negative-button handler for the hint purchase confirmation built by HintBuyClickListener; it
 * does nothing, so the dialog simply closes.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class HintBuyCancelListener implements DialogInterface.OnClickListener {
    final HintBuyClickListener buyClick;

    HintBuyCancelListener(HintBuyClickListener buyClick) {
        this.buyClick = buyClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
