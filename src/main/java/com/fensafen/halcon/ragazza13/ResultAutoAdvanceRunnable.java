/*
 * Shows the result when run, unless a touch already stopped the animation and showed it.
 */
package com.fensafen.halcon.ragazza13;

class ResultAutoAdvanceRunnable implements Runnable {
	final SituationResultActivity activity;
	
	ResultAutoAdvanceRunnable(SituationResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(!activity.animationStopped) {
			activity.showResult();
		}
	}

}
