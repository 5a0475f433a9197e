package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class MissingPointListener implements DialogInterface.OnClickListener {
    final HintBuyConfirmListener confirm;

    MissingPointListener(HintBuyConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only reachable from the shortfall dialog while the purchase lock is off.
        confirm.buyClick.adapter.activity.openPurchasePoint();
    }
}
