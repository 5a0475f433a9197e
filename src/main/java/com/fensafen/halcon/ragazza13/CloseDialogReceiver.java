/*
 * Marks the owning item dialog as having seen the keyguard when a broadcast arrives;
 * ItemConfDialog registers it for ACTION_CLOSE_SYSTEM_DIALOGS and uses the flag to hide and redraw
 * its window after unlock.
 */
package com.fensafen.halcon.ragazza13;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseDialogReceiver extends BroadcastReceiver {
    final ItemConfDialog dialog;

    public CloseDialogReceiver(ItemConfDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dialog.wasKeyguardLocked = true;
    }
}
