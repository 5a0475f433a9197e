/*
 * Reacts to reward video events for the hint screen, and only finished playback does anything. It
 * then launches the liquid hint activity with arguments 5, 1 and 0 and closes the hint screen; the
 * other callbacks take no action.
 */
package com.fensafen.halcon.ragazza13;

import com.fensafen.halcon.liquidhint.LiquidHintActivity;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData;

class HintRewardListener implements AdfurikunMovieRewardListener {
    final PurchaseHintActivity activity;

    HintRewardListener(PurchaseHintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepareSuccess() {
    }

    @Override
    public void onStartPlaying(MovieRewardData movieRewardData) {
        if ("6007".equals(movieRewardData.adnetworkKey)) {
        }
    }

    @Override
    public void onFinishedPlaying(MovieRewardData movieRewardData) {
        // A cost of 0 is passed here, where HintBuyConfirmListener passes the row price in the
        // same argument position.
        LiquidHintActivity
                .launch(5, 1, 0, activity);
        activity.finish();
    }

    @Override
    public void onFailedPlaying(MovieRewardData movieRewardData) {
    }

    @Override
    public void onAdClose(MovieRewardData movieRewardData) {
        if ("6007".equals(movieRewardData.adnetworkKey)) {
        }
    }
}
