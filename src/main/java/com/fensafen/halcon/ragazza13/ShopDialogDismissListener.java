/*
 * Closes the ItemConfDialog given at construction when the attached view is clicked.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class ShopDialogDismissListener implements View.OnClickListener {
	final ShopActivity activity;
	final ItemConfDialog dialog;
	
	ShopDialogDismissListener(ShopActivity activity, ItemConfDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
