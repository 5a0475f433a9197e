/*
 * Dialog click handler that only closes the dialog it is attached to, whatever button or item
 * triggered it.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class DismissNegativeListener implements DialogInterface.OnClickListener {
    final DressUpSetting setting;

    DismissNegativeListener(DressUpSetting setting){
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
