/*
 * Leaves the shop when clicked: the toolbar sound effect is started first, then the activity
 * finishes.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class ShopBackClickListener implements View.OnClickListener {
	final ShopActivity activity;
	
	ShopBackClickListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
		activity.finish();
	}

}
