package com.fensafen.halcon.ragazza13;

import android.view.View;

class HostClickListener implements View.OnClickListener {
    final AdsResultHandler host;

    HostClickListener(AdsResultHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Any click resets the omikuji screen of the handler's activity.
        host.activity.resetOmikujiScreen();
    }
}
