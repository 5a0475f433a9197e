/*
 * Resets the stored base date to zero in the application's private preferences whenever a
 * broadcast it is registered for arrives, using the application held from construction rather than
 * the broadcast context.
 */
package com.fensafen.halcon.ragazza13;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BaseDateResetReceiver extends BroadcastReceiver {
    final MusicApplication app;

    public BaseDateResetReceiver(MusicApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences.Editor editor = app.getSharedPreferences("RagazzA3", Context.MODE_PRIVATE).edit();
        // commit writes the change synchronously on the receiving thread before onReceive returns.
        editor.putInt("BASE_DATE", 0);
        editor.commit();
    }
}
