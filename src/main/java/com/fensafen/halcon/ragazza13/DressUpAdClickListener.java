/*
 * On a click, passes the owning DressUpActivity and a fixed spot string to jp.a.a.a.a.c.a.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class DressUpAdClickListener implements View.OnClickListener {

	final DressUpActivity activity;

	DressUpAdClickListener(DressUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		jp.a.a.a.a.c.a(activity, "YOUR_AD_SPOT_ID");
	}
}
