package com.fensafen.halcon.ragazza13;

import android.graphics.BitmapFactory;

class SituationResultCallback implements DownloadCallback {
	final SituationResultActivity activity;
	
	SituationResultCallback(SituationResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Boolean result) {
		activity.createSequence(result);
		// The background is decoded only on success. On failure, activity.rankBitmap keeps its
		// previous value.
		if(result) {
			activity.rankBitmap = BitmapFactory.decodeFile(activity.getApplicationContext().getFilesDir() + "/background.png");
		}
		activity.startAnimation();
		// lockBack is cleared last, after the view has been refreshed.
		activity.lockBack = false;
	}

	@Override
	public void onCancelled() {
		
	}
}
