/*
 * Holds an AdsResultHandler so that a click can reach the activity kept in that handler's activity
 * field.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class AdsCountClickListener implements View.OnClickListener {
    final AdsResultHandler host;

    AdsCountClickListener(AdsResultHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Any click opens the title screen from the handler's activity.
        host.activity.openTitle();
    }
}
