/*
 * Click handler for dialog buttons that takes no action of its own, so a press leaves only the
 * dialog's default behavior.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class SettingNoOpListener implements DialogInterface.OnClickListener {
    final DressUpSetting setting;

    SettingNoOpListener(DressUpSetting setting){
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // NOP
    }
}
