/*
 * Posted 100 ms after onCreate, it makes the GL view visible and then runs the first waitForReady
 * check.
 */
package com.fensafen.halcon.liquidhint;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final LiquidHintActivity activity;

    ShowViewRunnable(LiquidHintActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        this.activity.glView.setVisibility(View.VISIBLE);

        this.activity.waitForReady();
    }
}
