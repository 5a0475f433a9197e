/*
 * Watches a retype field and, at four characters, checks the entry against the password already
 * saved in shared preferences. It calls setNewPassword on a match or shows a retype error, then
 * closes the dialog.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class PassRetypeWatcher implements TextWatcher {
    final DressUpSetting setting;
    final EditText input;
    final AlertDialog dialog;

    PassRetypeWatcher(DressUpSetting setting, EditText input, AlertDialog dialog){
        this.setting = setting;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length() == 4){
            // The entry is compared with the stored value, which defaults to an empty string, so
            // nothing matches when no password has been saved.
            String password = setting.sharedPrefs.getString(DressUpSetting.passwordKey, "");
            if(!input.getText().toString().equals(password)){
                setting.showMessage(R.string.set_pass_retype_err);
            }else{
                setting.setNewPassword();
            }
            dialog.dismiss();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
