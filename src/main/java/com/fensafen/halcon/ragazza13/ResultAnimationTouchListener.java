/*
 * Lets a touch skip the running result animation. It stops the drawable, sets animationStopped so
 * ResultAutoAdvanceRunnable will not show the result again, and shows the result at once.
 */
package com.fensafen.halcon.ragazza13;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;

class ResultAnimationTouchListener implements View.OnTouchListener {
	final SituationResultActivity activity;
	final AnimationDrawable drawable;
	
	ResultAnimationTouchListener(SituationResultActivity activity, AnimationDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(drawable.isRunning()) {
			drawable.stop();
			activity.animationStopped = true;
			activity.showResult();
		}
		// Returns false so the touch is not consumed.
		return false;
	}

}
