/*
 * Dialog click handler that keeps the activity reference but does nothing on click, leaving any
 * dismissal to the dialog.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class StreetCancelDialogListener implements DialogInterface.OnClickListener {
  final StreetActivity activity;

  StreetCancelDialogListener(StreetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
