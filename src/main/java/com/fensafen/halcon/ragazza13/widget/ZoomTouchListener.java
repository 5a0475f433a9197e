/*
 * On a touch while the view is unlocked and the takeoff control is disabled, cancels the running
 * animations and fades in at once. It returns false so the touched view still handles the event.
 */
package com.fensafen.halcon.ragazza13.widget;

import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {

    final ZoomView zoomView;

    ZoomTouchListener(ZoomView zoomView) {
        super();
        this.zoomView = zoomView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ((!this.zoomView.locked) && (!this.zoomView.bgTakeoff.isEnabled())) {
            this.zoomView.cancelAnimations();
            zoomView.fadeIn(0L, 0L);
        }
        return false;
    }
}
