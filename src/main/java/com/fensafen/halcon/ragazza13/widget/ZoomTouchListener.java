package com.fensafen.halcon.ragazza13.widget;

import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {

    final ZoomView zoomView;

    ZoomTouchListener(ZoomView paramZoomView) {
        super();
        this.zoomView = paramZoomView;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // This acts only while unlocked and while bgTakeoff is disabled. It returns false, so the
        // touch still reaches the other handlers.
        if ((!this.zoomView.locked) && (!this.zoomView.bgTakeoff.isEnabled())) {
            this.zoomView.cancelAnimations();
            zoomView.fadeIn(0L, 0L);
        }
        return false;
    }
}
