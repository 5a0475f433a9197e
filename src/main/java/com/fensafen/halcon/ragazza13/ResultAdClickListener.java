/*
 * Holds a SituationResultActivity so that clicks can pass it to a static call; the clicked view
 * itself is ignored.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class ResultAdClickListener implements View.OnClickListener {
	final SituationResultActivity activity;
	
	ResultAdClickListener(SituationResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
    	// Passes this activity and the media id string on each click.
    	jp.a.a.a.a.c.a(activity, "YOUR_MEDIA_ID");
	}
}
