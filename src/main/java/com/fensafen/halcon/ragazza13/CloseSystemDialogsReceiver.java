/*
 * Marks its SignageDialog when an ACTION_CLOSE_SYSTEM_DIALOGS broadcast arrives; the dialog reads
 * and resets the flag on its next focus change.
 */
package com.fensafen.halcon.ragazza13;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseSystemDialogsReceiver extends BroadcastReceiver {
	final SignageDialog dialog;
	
	public CloseSystemDialogsReceiver(SignageDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		dialog.closeDialogReceived = true;
	}
}
