/*
 * Dialog button handler with an empty body; a click leaves the detail activity untouched.
 */
package com.fensafen.halcon.ragazza13;

import android.content.DialogInterface;

class SituationDetailDialogListener implements DialogInterface.OnClickListener {
	final SituationDetailActivity activity;
	
	SituationDetailDialogListener(SituationDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
