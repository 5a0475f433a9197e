/*
 * Focus listener for the password-check dialog. On any focus change, gained or lost, it sets the
 * dialog window so the soft keyboard is always shown.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

class CheckPassFocusListener implements View.OnFocusChangeListener {
    final DressUpSetting setting;
    final AlertDialog dialog;

    CheckPassFocusListener(DressUpSetting setting, AlertDialog dialog){
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
