package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

// ダイアログのOK押下処理
class StreetPairDialogListener implements DialogInterface.OnClickListener {
  final StreetActivity activity;
  final int shopId;
  final int exp;

  StreetPairDialogListener(StreetActivity activity, int shopId, int exp) {
    this.activity = activity;
    this.shopId = shopId;
    this.exp = exp;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.grantMemberCard(shopId, exp);
  }
}
