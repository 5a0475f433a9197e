/*
 * Click listener on StreetActivity that plays the item selection sound and then opens that
 * activity's point purchase screen.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class StreetBuyLiraClickListener implements View.OnClickListener {
  final StreetActivity activity;

  StreetBuyLiraClickListener(StreetActivity activity) {
    this.activity = activity;
  }

  // クリック処理
  @Override
  public void onClick(View v) {

    // ボタン押下時設定
    activity.playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

    activity.openPurchasePoint();
  }
}
