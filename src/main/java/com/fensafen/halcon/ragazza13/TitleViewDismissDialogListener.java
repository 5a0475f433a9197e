/*
 * Closes the activity's managed dialog with id 4 through dismissDialog, whichever dialog button
 * was clicked.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

// ダイアログ閉じる処理
class TitleViewDismissDialogListener implements DialogInterface.OnClickListener {
  final TitleViewActivity activity;

  TitleViewDismissDialogListener(TitleViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.dismissDialog(4);
  }
}
