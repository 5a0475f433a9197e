/*
 * Plays the selection sound, then disables the tapped view so repeated taps cannot start the next
 * screen twice. It opens DressUpActivity with this activity's class name as an extra and finishes
 * the current activity.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Intent;
import android.view.View;

class StreetDressUpClickListener implements View.OnClickListener {
  final StreetActivity activity;

  StreetDressUpClickListener(StreetActivity activity) {
    this.activity = activity;
  }

  // ボタン押下処理
  @Override
  public void onClick(View view) {

    activity.playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

    view.setEnabled(false);

    // 着せ替え画面へ遷移
    Intent intent = new Intent(activity.getApplicationContext(), DressUpActivity.class);
    intent.putExtra("className", activity.getComponentName().getClassName());
    activity.startActivity(intent);
    activity.finish();
  }
}
