/*
 * Any button this listener is attached to triggers the unlock; neither the dialog nor the button
 * index is consulted.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

/**
 * Confirming this dialog unlocks the member card in the activity.
 */
class ShopMemberCardConfirmListener implements DialogInterface.OnClickListener {
	final ShopActivity activity;
	
	ShopMemberCardConfirmListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.unlockMemberCard();
	}

}
