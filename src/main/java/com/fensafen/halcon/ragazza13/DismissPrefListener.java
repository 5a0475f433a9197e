/*
 * Dialog click handler that simply closes the dialog it belongs to, whichever button or item was
 * pressed.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class DismissPrefListener implements DialogInterface.OnClickListener {
    final DressUpSetting setting;

    DismissPrefListener(DressUpSetting setting){
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
