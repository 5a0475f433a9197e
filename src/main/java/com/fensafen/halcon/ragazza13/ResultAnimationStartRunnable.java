/*
 * Starts the result frame animation when run. As a Runnable, the start can be posted and carried
 * out later.
 */
package com.fensafen.halcon.ragazza13;

import android.graphics.drawable.AnimationDrawable;

class ResultAnimationStartRunnable implements Runnable {
	final SituationResultActivity activity;
	final AnimationDrawable drawable;
	
	ResultAnimationStartRunnable(SituationResultActivity activity, AnimationDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}
	
	@Override
	public void run() {
		drawable.start();
	}

}
