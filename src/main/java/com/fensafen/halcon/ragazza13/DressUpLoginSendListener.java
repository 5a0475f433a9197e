/*
 * Dialog button listener that, whatever button it is attached to, calls the dress-up activity's
 * uploadOutfitWithDialog with argument 0.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class DressUpLoginSendListener implements DialogInterface.OnClickListener {

	final DressUpActivity activity;

	DressUpLoginSendListener(DressUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.uploadOutfitWithDialog(0);
	}
}
