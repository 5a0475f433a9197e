/*
 * Re-enters waitForReady on the activity, which posts it to poll again every 10 ms while not
 * ready.
 */
package com.fensafen.halcon.liquidhint;

class ReadyCheckRunnable implements Runnable {
    final LiquidHintActivity activity;

    ReadyCheckRunnable(LiquidHintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.waitForReady();
    }
}
