/*
 * Dialog button handler that passes the activity and a fixed app id string to PromoHelper.open,
 * whichever button was pressed.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;
import jp.ad.sdk.lib.promo.PromoHelper;

class DressUpAdDialogListener implements DialogInterface.OnClickListener {
    final DressUpActivity activity;

    DressUpAdDialogListener(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PromoHelper.open(activity, "YOUR_APP_ID");
    }
}
