/*
 * Click handler for each hint buy button. It plays the toolbar sound and shows a yes/no
 * confirmation: yes goes to HintBuyConfirmListener with the clicked view, and no does nothing.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.view.View;

class HintBuyClickListener implements android.view.View.OnClickListener {
    final HintExchangeAdapter adapter;

    HintBuyClickListener(HintExchangeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        adapter.activity.playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
        // 購入確認
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);

        builder.setMessage(R.string.hint_buy_confirm);
        // The view is passed on because its tag holds the row position that the confirm step
        // reads.
        builder.setPositiveButton(android.R.string.yes, new HintBuyConfirmListener(this, view));

        builder.setNegativeButton(android.R.string.no,
                new HintBuyCancelListener(this));

        builder.create().show();
    }
}
