package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

// ダイアログのOK押下処理
class StreetIndexDialogListener implements DialogInterface.OnClickListener {
  final StreetActivity activity;
  final int index;

  StreetIndexDialogListener(StreetActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.openShop(index, 1);
  }
}
