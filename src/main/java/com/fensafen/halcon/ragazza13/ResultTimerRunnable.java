/*
 * Shows the result when run, without checking animationStopped.
 */
package com.fensafen.halcon.ragazza13;

class ResultTimerRunnable implements Runnable {
	final SituationResultActivity activity;
	
	ResultTimerRunnable(SituationResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showResult();
	}

}
