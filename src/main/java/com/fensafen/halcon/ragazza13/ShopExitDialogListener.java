package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

/**
 * The button routed here opens the point purchase screen.
 */
class ShopExitDialogListener implements DialogInterface.OnClickListener {
	final ShopActivity activity;
	
	ShopExitDialogListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onBackToShop();
	}

}
