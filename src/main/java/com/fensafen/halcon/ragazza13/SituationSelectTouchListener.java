/*
 * Gives the first title text press feedback: it drops to 25% opacity on touch-down and returns to
 * full opacity on release.
 */
package com.fensafen.halcon.ragazza13;

import android.view.MotionEvent;
import android.view.View;

class SituationSelectTouchListener implements View.OnTouchListener {
	final SituationSelectActivity activity;
	
	SituationSelectTouchListener(SituationSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.setViewAlpha(activity.titleTexts[0], 0.25f);
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			activity.setViewAlpha(activity.titleTexts[0], 1.0f);
		}
		// False leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}
}
