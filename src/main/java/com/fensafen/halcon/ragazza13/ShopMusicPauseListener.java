package com.fensafen.halcon.ragazza13;

import android.view.View;

class ShopMusicPauseListener implements View.OnClickListener {
	final ShopActivity activity;
	
	ShopMusicPauseListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
		// Cleared even when no player exists, so the next pause leaves the app music as it is.
		activity.pauseMusicOnPause = false;
		if(activity.bgMusic != null) {
			activity.bgMusic.pause();
		}
		activity.openPurchasePoint();
	}

}
