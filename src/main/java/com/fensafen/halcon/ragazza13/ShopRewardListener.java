/*
 * Reacts to reward-movie events for the shop. Only a finished playback has an effect: it grants
 * bonus points in the database and then refreshes the on-screen point display.
 */
package com.fensafen.halcon.ragazza13;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData;

class ShopRewardListener implements AdfurikunMovieRewardListener {
	final ShopActivity activity;
	
	ShopRewardListener(ShopActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onPrepareSuccess() {
		
    }

	@Override
	public void onStartPlaying(MovieRewardData rewardData) {
        if("6007".equals(rewardData.adnetworkKey)) {
        }
	}

	@Override
	public void onFinishedPlaying(MovieRewardData rewardData) {
		// Granted first, then updatePoints refreshes the point view.
		activity.dbHelper.grantBonusPoints();
		activity.pointView.updatePoints();
	}

	@Override
	public void onFailedPlaying(MovieRewardData rewardData) {
		
	}

	@Override
	public void onAdClose(MovieRewardData rewardData) {
        if("6007".equals(rewardData.adnetworkKey)) {
        }
	}
}
