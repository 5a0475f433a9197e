/*
 * Puts ZoomView back into its normal state when an animation ends; the start, repeat and cancel
 * callbacks do nothing. It reloads girlPic at full size and restores full alpha on the overlay
 * views. The takeoff control is re-enabled unless the view is locked. The record and explain
 * buttons are then looked up in the activity and enabled.
 */
package com.fensafen.halcon.ragazza13.widget;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.widget.Button;

import com.fensafen.halcon.ragazza13.R;

class ZoomResetListener implements Animator.AnimatorListener {

    final ZoomView zoomView;
    final Activity activity;
    ZoomResetListener(ZoomView zoomView, Activity activity) {
        super();
        this.zoomView = zoomView;
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // girlPic is passed to recycleImage before the newly decoded full-size image is set on it.
        this.zoomView.recycleImage(this.zoomView.girlPic);
        this.zoomView.girlPic.setImageBitmap(this.zoomView.decodeImage(R.drawable.char01_01, null, ZoomView.girlFullWidth, ZoomView.girlFullHeight));
        // View.setAlpha exists only from API 11, hence the check for a version above 10.
        if (Build.VERSION.SDK_INT > 10) {
            this.zoomView.addImageView2.setAlpha(1.0F);
            this.zoomView.addImageView3.setAlpha(1.0F);
            this.zoomView.addImageView4.setAlpha(1.0F);
            this.zoomView.addImageView5.setAlpha(1.0F);
            this.zoomView.addImageView6.setAlpha(1.0F);
            this.zoomView.addImageView5Back.setAlpha(1.0F);
            this.zoomView.addImageView6Back.setAlpha(1.0F);
            this.zoomView.addImageView7.setAlpha(1.0F);
        }
        if (!zoomView.locked) {
            zoomView.bgTakeoff.setEnabled(true);
        }
        // The buttons are looked up again on each end and stored on zoomView. If recordBtn is
        // absent, nothing is enabled, and explainBtn is assumed to exist whenever recordBtn does.
        this.zoomView.recordButton = (Button) this.activity.findViewById(R.id.recordBtn);
        this.zoomView.explainButton = (Button) this.activity.findViewById(R.id.explainBtn);
        if (this.zoomView.recordButton != null) {
            // allDisplayPic is re-enabled only on API 14 and 15.
            if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
                this.zoomView.allDisplayPic.setEnabled(true);
            }
            this.zoomView.recordButton.setEnabled(true);
            this.zoomView.explainButton.setEnabled(true);
        }

    }
    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
