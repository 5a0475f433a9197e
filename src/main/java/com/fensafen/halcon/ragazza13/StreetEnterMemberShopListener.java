/*
 * Dialog button listener bound to one shop id, fixed at construction, that opens that shop through
 * StreetActivity.openShop with second argument 1.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

// ダイアログのOK押下処理
class StreetEnterMemberShopListener implements DialogInterface.OnClickListener {
  final StreetActivity activity;
  final int shopId;

  StreetEnterMemberShopListener(StreetActivity activity, int shopId) {
    this.activity = activity;
    this.shopId = shopId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.openShop(shopId, 1);
  }
}
