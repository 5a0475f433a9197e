/*
 * Dialog button handler for the result screen with an empty body, so a click takes no action of
 * its own.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class SituationResultDialogListener implements DialogInterface.OnClickListener {
	final SituationResultActivity activity;
	
	SituationResultDialogListener(SituationResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
