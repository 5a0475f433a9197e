/*
 * Makes the dialog's hidden decor view visible again and invalidates it so it redraws.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class SignageShowRunnable implements Runnable {
	final SignageDialog dialog;
	
	SignageShowRunnable(SignageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.getWindow().getDecorView().setVisibility(View.VISIBLE);
		dialog.getWindow().getDecorView().invalidate();
	}
}
