package com.fensafen.halcon.ragazza13.widget;

import android.animation.Animator;

class ZoomAnimationListener implements Animator.AnimatorListener {
    final ZoomView zoomView;
    ZoomAnimationListener(ZoomView zoomView) {
        super();
        this.zoomView = zoomView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the end of an animation is handled. It fades the parts back in after 3000 ms over
        // 3000 ms, and a cancelled animation triggers nothing.
        this.zoomView.fadeIn(3000L, 3000L);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
