/*
 * Dialog button handler that starts TitleViewActivity through the application context, then
 * finishes DressUpActivity so it leaves the back stack.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;
import android.content.Intent;

class DressUpTitleDialogListener implements DialogInterface.OnClickListener {
    final DressUpActivity activity;

    DressUpTitleDialogListener(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(), TitleViewActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
