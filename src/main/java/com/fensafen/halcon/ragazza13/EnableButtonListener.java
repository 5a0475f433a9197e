/*
 * Re-enables the DressUpActivity's sendWebButton when any button of the dialog is pressed, because
 * the which argument is ignored.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class EnableButtonListener implements DialogInterface.OnClickListener {

	final DressUpActivity activity;

	EnableButtonListener(DressUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendWebButton.setEnabled(true);
	}
}
