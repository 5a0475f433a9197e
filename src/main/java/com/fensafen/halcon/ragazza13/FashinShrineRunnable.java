/*
 * Runnable that calls showResult on the shrine activity when run, so that step can be posted or
 * delayed.
 */
package com.fensafen.halcon.ragazza13;

class FashinShrineRunnable implements Runnable {
    final FashinShrineActivity activity;

    FashinShrineRunnable(FashinShrineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showResult();
    }
}
