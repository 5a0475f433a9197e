/*
 * Sets a button's text to gray while pressed and red on release. A cancelled touch leaves it gray.
 * Returning false lets the button still process the touch, so its click handling continues to
 * work.
 */
package com.fensafen.halcon.ragazza13;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

// ボタンの色を変える処理
class TitleViewButtonTouchListener implements View.OnTouchListener {
  final TitleViewActivity activity;

  TitleViewButtonTouchListener(TitleViewActivity activity) {
    this.activity = activity;
  }

  // 押下時に文字色をグレーに、離した時に赤に
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      ((Button) v).setTextColor(Color.GRAY);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      ((Button) v).setTextColor(Color.RED);
    }
    return false;
  }
}
