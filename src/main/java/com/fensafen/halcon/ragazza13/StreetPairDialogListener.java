package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

// ダイアログのOK押下処理
class StreetPairDialogListener implements DialogInterface.OnClickListener {
  final StreetActivity activity;
  final int firstArg;
  final int secondArg;

  StreetPairDialogListener(StreetActivity activity, int firstArg, int secondArg) {
    this.activity = activity;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.grantMemberCard(firstArg, secondArg);
  }
}
