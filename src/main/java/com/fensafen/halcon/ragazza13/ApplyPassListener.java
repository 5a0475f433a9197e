/*
 * Dialog button handler that passes a password, fixed when the listener is built, to the setting
 * screen's confirmPassword on click.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class ApplyPassListener implements DialogInterface.OnClickListener {
    final DressUpSetting setting;
    final String password;

    ApplyPassListener(DressUpSetting setting, String password){
        this.setting = setting;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setting.confirmPassword(password);
    }
}
