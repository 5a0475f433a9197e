/*
 * Cancel handler for the reward-movie confirmation; it takes no action, so pressing cancel only
 * closes the dialog.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class ShopPlayCancelListener implements DialogInterface.OnClickListener {
	final ShopPlayClickListener parent;
	
	ShopPlayCancelListener(ShopPlayClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
