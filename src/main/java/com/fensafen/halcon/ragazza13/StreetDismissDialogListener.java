/*
 * Dialog click handler that holds the activity but performs no action when clicked; closing is
 * left entirely to the dialog itself.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

// ダイアログ閉じる処理
class StreetDismissDialogListener implements DialogInterface.OnClickListener {
  final StreetActivity activity;

  StreetDismissDialogListener(StreetActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
