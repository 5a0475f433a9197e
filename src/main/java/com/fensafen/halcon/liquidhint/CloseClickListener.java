/*
 * Opens a confirmation dialog when the exit button is clicked. OK goes to ConfirmExitListener,
 * which ends the activity, and cancel goes to CancelExitListener, which leaves it running.
 */
package com.fensafen.halcon.liquidhint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final LiquidHintActivity activity;

    CloseClickListener(LiquidHintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(StringIds.close_message);
        builder.setPositiveButton(android.R.string.ok, new ConfirmExitListener(this));
        builder.setNegativeButton(android.R.string.cancel, new CancelExitListener(this));

        Dialog dialog = builder.create();
        // The dialog cannot be cancelled, so back or outside taps cannot dismiss it and one of the
        // two buttons must be chosen.
        dialog.setCancelable(false);
        dialog.show();
    }


}
