/*
 * Maps three action strings to application calls. RESUME restarts background music and enables
 * sound effects, PAUSE stops both, and LIQUID_START passes the intent to handleLiraIntent. Any
 * other action is ignored.
 */
package com.fensafen.halcon.ragazza13;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * リキッドパズルからのインテントを処理するレシーバー
 */
class LiquidIntentReceiver extends BroadcastReceiver {
    final MusicApplication app;

    LiquidIntentReceiver(MusicApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are matched by exact string, so senders must use these full names; a null action
        // matches none.
        if ("com.fensafen.halcon.liquidhint.intent.action.RESUME".equals(intent.getAction())) {
            // BGM：再生
            app.resumeBgm();
            // SE：有効化
            app.setSystemSoundEffects(true);
        } else if ("com.fensafen.halcon.liquidhint.intent.action.PAUSE".equals(intent.getAction())) {
            // BGM：停止
            app.pauseBgm();
            // SE：無効化
            app.setSystemSoundEffects(false);
        } else if ("com.fensafen.halcon.liquidhint.intent.action.LIQUID_START".equals(intent.getAction())) {
            app.handleLiraIntent(intent);
        }

    }
}
