/*
 * Watches a password field and, as soon as its text reaches four characters, confirms it with the
 * setting screen and closes the dialog without any button press.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ApplyPassWatcher implements TextWatcher {
    final DressUpSetting setting;
    final EditText input;
    final AlertDialog dialog;

    ApplyPassWatcher(DressUpSetting setting, EditText input, AlertDialog dialog){
        this.setting = setting;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires only at exactly four characters, and the value sent is read back from the field
        // rather than taken from s.
        if(s.length() == 4){
            setting.confirmPassword(input.getText().toString());
            dialog.dismiss();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
