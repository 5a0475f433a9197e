/*
 * Confirms a new password by comparing the field, at four characters, with the first entry given
 * at construction. A match saves it in shared preferences, marks the preference title and reports
 * success. A mismatch closes the dialog and hands the first entry to showMessageThen along with a
 * rejection message.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SetPassSaveWatcher implements TextWatcher {
    final DressUpSetting setting;
    final EditText input;
    final String password;
    final AlertDialog dialog;

    SetPassSaveWatcher(DressUpSetting setting, EditText input, String password, AlertDialog dialog){
        this.setting = setting;
        this.input = input;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length() == 4){
            // 確認入力したPWが一致かどうか、一致でOK、不一致なら再入力指示
            if(input.getText().toString().equals(password)){
                // 設定
                setting.sharedPrefs.edit().putString(DressUpSetting.passwordKey, password).commit();
                // The suffix is appended only when the title has no asterisk, so setting a
                // password again never adds a second [****].
                if (setting.passwordPref.getTitle().toString().indexOf("*") == -1) {
                    setting.passwordPref.setTitle(setting.passwordPref.getTitle()+"      [****]");
                }
                dialog.dismiss();
                setting.showMessage(R.string.set_pass_complete);
            }else{
                // 再入力指示
                dialog.dismiss();
                setting.showMessageThen(R.string.set_pass_reject, password);
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
