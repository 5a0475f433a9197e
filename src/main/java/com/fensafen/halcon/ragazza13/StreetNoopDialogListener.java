/*
 * Dialog click handler that stores the activity reference but ignores every click, whichever
 * button was pressed.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class StreetNoopDialogListener implements DialogInterface.OnClickListener {
  final StreetActivity activity;

  StreetNoopDialogListener(StreetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
