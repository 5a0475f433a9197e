/*
 * When a media player finishes, clears the activity's pauseMusicOnPause flag and then resumes the
 * application's background music.
 */
package com.fensafen.halcon.ragazza13;

import android.media.MediaPlayer;

class ShopMusicCompletionListener implements MediaPlayer.OnCompletionListener {
	final ShopActivity activity;
	
	ShopMusicCompletionListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.pauseMusicOnPause = false;
		((MusicApplication)activity.getApplication()).resumeBgm();
	}

}
