/*
 * OK handler for the reward-movie dialog; it reaches the activity through the click listener that
 * created it and starts playback.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class ShopPlayConfirmListener implements DialogInterface.OnClickListener {
	final ShopPlayClickListener parent;
	
	ShopPlayConfirmListener(ShopPlayClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.movieReward.play();
	}
}
