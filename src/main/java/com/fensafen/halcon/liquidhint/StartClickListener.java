/*
 * Starts the round when the start button is clicked. It sends a local LIQUID_START broadcast
 * carrying the launch lira value, slides the shutter away and switches from water to the chosen
 * tool. It then opens the close panels, shows the exit button and starts the countdown.
 */
package com.fensafen.halcon.liquidhint;

import android.content.Intent;
import android.view.View;

class StartClickListener implements View.OnClickListener {
    final LiquidHintActivity activity;

    StartClickListener(LiquidHintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        android.support.v4.content.LocalBroadcastManager.getInstance(this.activity).sendBroadcast(
                new Intent("com.fensafen.halcon.liquidhint.intent.action.LIQUID_START").putExtra(
                        "com.fensafen.halcon.liquidhint.LIRA", this.activity.getIntent().getIntExtra("com.fensafen.halcon.liquidhint.LIRA", 0)));

        // yBy moves the shutter down by its own height, out of the area it covered.
        this.activity.findViewById(ViewIds.shutter).animate().yBy(
                this.activity.findViewById(ViewIds.shutter).getHeight());


        // pattern was set from the launch intent in onCreate. Until now the controller was in
        // k.WATER mode.
        this.activity.applyMode(this.activity.pattern);


        this.activity.findViewById(ViewIds.close_left).setVisibility(View.VISIBLE);
        this.activity.findViewById(ViewIds.close_right).setVisibility(View.VISIBLE);

        // Half the screen width. close_left goes to x -width and close_right to x 2*width, e.g.
        // -540 and 1080 on a 1080-pixel display, fully past both edges.
        int width = LiquidHintActivity.getScreenWidth(this.activity) / 2;
        this.activity.findViewById(ViewIds.close_left).animate().x(-1 * width).setDuration(300).start();
        this.activity.findViewById(ViewIds.close_right).animate().x(2 * width).setDuration(300).start();

        this.activity.findViewById(ViewIds.exitButton).setVisibility(View.VISIBLE);

        this.activity.countdown.start();
    }
}
