/*
 * Hides the flick hint image whenever the listened view is touched; returning false leaves the
 * touch event for the view to handle.
 */
package com.fensafen.halcon.ragazza13;

import android.view.MotionEvent;
import android.view.View;

// フリックのマークの非表示処理
class FlickHideTouchListener implements View.OnTouchListener {
  final StreetActivity activity;

  FlickHideTouchListener(StreetActivity activity) {
    this.activity = activity;
  }

  // タッチ処理
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // フリックマークは非表示
    activity.findViewById(R.id.iv_flick).setVisibility(View.INVISIBLE);
    return false;
  }
}
