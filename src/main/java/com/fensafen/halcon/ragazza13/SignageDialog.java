/*
 * Shop-themed dialog that briefly hides itself after system dialogs are closed. Its receiver sets
 * closeDialogReceived. On the next focus change with the screen unlocked, the window's decor view
 * is made invisible and SignageShowRunnable is posted to restore it 700 ms later.
 */
package com.fensafen.halcon.ragazza13;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class SignageDialog extends Dialog {
	
	boolean closeDialogReceived = false;
	private boolean receiverRegistered = false;
	private final CloseSystemDialogsReceiver closeReceiver = new CloseSystemDialogsReceiver(this);
	/**
	 * Bound to the constructing thread's looper, which that thread must have.
	 */
	private final Handler handler = new Handler();
	private final Runnable showRunnable = new SignageShowRunnable(this);
	
	public SignageDialog(Context context) {
		super(context, R.style.Theme_ShopDialog);
		setContentView(R.layout.signage_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Registered in onCreate. unregisterCloseReceiver must be called to release it.
		getContext().registerReceiver(closeReceiver, filter);
		receiverRegistered = true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Context ctx = getContext();
		KeyguardManager km = (KeyguardManager)ctx.getSystemService(Context.KEYGUARD_SERVICE);
		boolean keyguarded = km.inKeyguardRestrictedInputMode();
		if(closeDialogReceived && !keyguarded) {
			getWindow().getDecorView().setVisibility(View.INVISIBLE);
			handler.postDelayed(showRunnable, 700);
		}
		// While the keyguard is active the flag is set to true, so the hide-and-show runs on the
		// first focus change after unlocking; otherwise it is cleared.
		closeDialogReceived = keyguarded;
		super.onWindowFocusChanged(hasFocus);
	}
	
	public void unregisterCloseReceiver() {
		if(receiverRegistered) {
			getContext().unregisterReceiver(closeReceiver);
		}
	}
}
