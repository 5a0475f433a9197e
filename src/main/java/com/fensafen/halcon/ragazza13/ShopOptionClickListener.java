package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

/**
 * Confirming this dialog unlocks the member card in the activity.
 */
class ShopOptionClickListener implements DialogInterface.OnClickListener {
	final ShopActivity activity;
	
	ShopOptionClickListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.unlockMemberCard();
	}

}
