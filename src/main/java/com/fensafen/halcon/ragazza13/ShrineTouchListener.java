/*
 * Touch listener that dims the omikuji text to a quarter of its opacity while pressed and restores
 * full opacity on release.
 */
package com.fensafen.halcon.ragazza13;

import android.view.MotionEvent;
import android.view.View;

class ShrineTouchListener implements View.OnTouchListener {
    final FashinShrineActivity activity;

    ShrineTouchListener(FashinShrineActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            activity.setViewAlpha(activity.omikujiText, 0.25f);
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            activity.setViewAlpha(activity.omikujiText, 1.0f);
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
