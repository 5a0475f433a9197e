/*
 * Click handler that starts the reward video flow. If the video is prepared, it asks for
 * confirmation, with OK going to PlayConfirmClickListener and cancel doing nothing. Otherwise it
 * only shows a toast saying the video is still preparing.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class PlayClickListener implements View.OnClickListener {

    final PurchaseHintActivity activity;

    PlayClickListener(PurchaseHintActivity activity) {
        this.activity = activity;
    }

    /**
     * 広告動画再生を開始する。
     */
    @Override
    public void onClick(View view) {
        // Readiness is checked at click time, so a video that becomes ready later needs another
        // tap.
        if (activity.movieReward.isPrepared()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.cmPlayTitle)
                    .setMessage(R.string.freePlayMessage)
                    .setPositiveButton(android.R.string.ok,
                            new PlayConfirmClickListener(this))
                    .setNegativeButton(android.R.string.cancel,
                            new PlayCancelClickListener(this))
                    .show();
        } else {
            Toast.makeText(activity, R.string.cmPlayPreparing, Toast.LENGTH_LONG).show();
        }
    }
}
