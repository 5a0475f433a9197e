/*
 * Dialog button listener that captures a shop id and an exp value at construction and passes both
 * to StreetActivity.grantMemberCard when any button is pressed.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

// ダイアログのOK押下処理
class StreetMemberCardConfirmListener implements DialogInterface.OnClickListener {
  final StreetActivity activity;
  final int shopId;
  final int exp;

  StreetMemberCardConfirmListener(StreetActivity activity, int shopId, int exp) {
    this.activity = activity;
    this.shopId = shopId;
    this.exp = exp;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.grantMemberCard(shopId, exp);
  }
}
