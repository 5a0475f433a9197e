package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

/**
 * Stand-in for the video reward ad SDK, which can't be had: no video is ever prepared, so nothing
 * plays and no reward is given.
 */
public class AdfurikunMovieReward {
    public AdfurikunMovieReward(String appId, Activity activity) {
    }

    public void setAdfurikunMovieRewardListener(AdfurikunMovieRewardListener listener) {
    }

    public boolean isPrepared() {
        return false;
    }

    public void play() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
