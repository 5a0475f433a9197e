/*
 * Touch listener that dims entry 4 of the activity's titleTexts to a quarter of its opacity while
 * the view is pressed and restores full opacity on release.
 */
package com.fensafen.halcon.ragazza13;

import android.view.MotionEvent;
import android.view.View;

class SituationSelectTitle4Touch implements View.OnTouchListener {
  final SituationSelectActivity activity;

  SituationSelectTitle4Touch(SituationSelectActivity activity) {
    this.activity = activity;
  }

  // ボタン4を押した時のタッチ処理
  @Override
  public boolean onTouch(View view, MotionEvent event) {

    // Only down and up change the alpha; move events leave it as it is, and titleTexts needs at
    // least five entries for index 4.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // タッチされた時の処理
      activity.setViewAlpha(activity.titleTexts[4], 0.25f);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // ボタンが離された時の処理
      activity.setViewAlpha(activity.titleTexts[4], 1f);
    }

    // OnClickListenerのonClickメソッドの処理を実行するためにfalseを返す
    return false;
  }
}
