/*
 * Positive-button handler for the campaign code dialog that closes the dialog, then either warns
 * about an empty code or passes the entered text to the setting screen.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class CampaignCodeClickListener implements DialogInterface.OnClickListener{
    final DressUpSetting setting;
    final EditText input;

    CampaignCodeClickListener(DressUpSetting setting, EditText input){
        this.setting = setting;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // isEmpty rejects only zero length, so a code made of spaces still reaches
        // submitCampaignCode.
        if(TextUtils.isEmpty(input.getText().toString())){
            // 警告
            setting.showMessage(R.string.warning_campaign_code);
        }else{
            setting.submitCampaignCode(input.getText().toString());
        }
    }
}
