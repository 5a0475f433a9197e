/*
 * Background thread that posts a fixed sequence of empty messages to a handler: message 0 at once,
 * then, after a 500 ms sleep, messages 4, 1 and 3 in that order.
 */
package com.fensafen.halcon.ragazza13;

import android.os.Handler;

import java.lang.ref.WeakReference;

class SplashThread extends Thread {
    final DressUpActivity activity;
    int delayMillis = 500;
    private WeakReference<Handler> handlerRef;

    public SplashThread(DressUpActivity activity, Handler handler) {
        this.activity = activity;
        // The handler is held weakly so this thread alone does not keep it reachable.
        this.handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void run() {
        Handler handler = handlerRef.get();
        handler.sendEmptyMessage(0);

        try {
            Thread.sleep(this.delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three messages are sent one after another, so the handler's queue receives them in
        // this order.
        handler.sendEmptyMessage(4);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(3);
    }
}
