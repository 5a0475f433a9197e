/*
 * Watches the unlock field and, at four characters, compares the entry with the password saved in
 * shared preferences. It shows an error or the lock-off message, then closes the dialog.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CheckPassWatcher implements TextWatcher {
    final DressUpSetting setting;
    final EditText input;
    final AlertDialog dialog;

    CheckPassWatcher(DressUpSetting setting, EditText input, AlertDialog dialog){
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
            // With no saved password the default is an empty string, which a four-character entry
            // can never equal, so the error branch runs.
            String password = setting.sharedPrefs.getString(DressUpSetting.passwordKey, "");
            // 入力したPWが一致かどうか、一致ならロック解除
            if(!input.getText().toString().equals(password)){
                setting.showMessage(R.string.set_pass_err);
            }else{
                // ロック解除メッセージ
                setting.showLockOffMessage();
            }
            // The dialog is dismissed on both outcomes, so a wrong entry cannot be retried in the
            // same dialog.
            dialog.dismiss();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
