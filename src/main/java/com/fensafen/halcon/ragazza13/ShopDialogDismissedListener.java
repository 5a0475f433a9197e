/*
 * Restores the shop screen after a dialog closes. It plays the back sound, shows selectLayout
 * again and re-enables the exit, confirmation and purchase buttons.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;
import android.view.View;

class ShopDialogDismissedListener implements DialogInterface.OnDismissListener {
	final ShopActivity activity;
	
	ShopDialogDismissedListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
		activity.selectLayout.setVisibility(View.VISIBLE);
		activity.outOfShopButton.setEnabled(true);
		activity.confirmationButton.setEnabled(true);
		// The buy button stays disabled for as long as isAdFree() returns true.
		activity.buyLiraButton.setEnabled(!activity.isAdFree());
	}

}
