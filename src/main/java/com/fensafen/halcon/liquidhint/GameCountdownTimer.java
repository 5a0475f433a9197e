/*
 * Counts the game time down and writes it as mm:ss into the timer view on every one-second tick.
 * When time runs out it plays the time-up sound and slides the two close panels back over the
 * screen. ShutterAnimatorListener then shows the closing dialog.
 */
package com.fensafen.halcon.liquidhint;

import android.os.CountDownTimer;
import android.widget.TextView;

class GameCountdownTimer extends CountDownTimer {
    final LiquidHintActivity activity;
    public GameCountdownTimer(LiquidHintActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;

        // Shows the full time at once, before StartClickListener calls start().
        this.updateTimerText(millisInFuture);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // update display

        this.updateTimerText(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        this.updateTimerText(0);

        this.activity.soundPlayer.playSound(activity, SoundPlayer.timeupIndex);

        // This is half the screen width. close_left returns to x 0 and close_right to x width, so
        // together they cover the screen, e.g. 0 and 540 on a 1080-pixel-wide display.
        int width = LiquidHintActivity.getScreenWidth(this.activity) / 2;

        this.activity.findViewById(ViewIds.close_left).animate().x(0).setDuration(1000).start();
        this.activity.findViewById(ViewIds.close_right).animate().x(width).setDuration(1000).setListener(new ShutterAnimatorListener(this)).setDuration(1000).start();
    }

    private void updateTimerText(long millis) {
        // Takes whole minutes and leftover seconds, truncated: 125000 ms gives 2 and 5, shown as
        // 02:05. Minutes above 99 print with more digits.
        long minutes = millis / 1000 / 60;
        long second = (millis / 1000) % 60;

        String formattedTime = String.format("%02d", minutes) + ":" + String.format("%02d", second);
        ((TextView)this.activity.findViewById(ViewIds.timer)).setText(formattedTime);
    }
}
