/*
 * Reacts to an item load for AdsActivity: prepare posts a SlideUrlLoader onto the UI thread, and
 * onLoadFinished either reloads and refreshes the shared ItemRepository and updates the info
 * count, or resets the count button.
 */
package com.fensafen.halcon.ragazza13;

import android.widget.Button;

import com.raldaro.ItemRepository;

class AdsResultHandler implements ItemLoadCallback {

	final AdsActivity activity;

	AdsResultHandler(final AdsActivity adsActivity) {
		activity = adsActivity;
	}

	@Override
	public void prepare() {
		this.activity.runOnUiThread(new SlideUrlLoader(this));
	}

	@Override
	public void onLoadCancelled() {
	}

	@Override
	public void onLoadFinished(final Boolean success) {
		// The Boolean is unboxed here, so a null result would throw.
		if (success) {
			ItemRepository repository = ItemRepository.getInstance(activity.getApplicationContext());
			repository.reload(activity.getApplicationContext());
			repository.refresh();
			activity.updateInfoCount();
		} else {
			((Button) activity.findViewById(R.id.count)).setText("");
			activity.findViewById(R.id.count)
					.setBackgroundResource(R.drawable.info_start_continer);
			activity.findViewById(R.id.count).setOnClickListener(new AdsCountClickListener(this));
		}
	}

}
