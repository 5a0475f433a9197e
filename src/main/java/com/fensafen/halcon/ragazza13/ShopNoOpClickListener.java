/*
 * Dialog button handler with an empty body, so a click takes no action of its own.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class ShopNoOpClickListener implements DialogInterface.OnClickListener {
	final ShopActivity activity;
	
	ShopNoOpClickListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
