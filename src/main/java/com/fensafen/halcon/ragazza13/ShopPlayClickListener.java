/*
 * Offers a reward movie when clicked. If the movie is ready, a confirmation dialog is shown whose
 * OK button plays it through ShopPlayConfirmListener; otherwise a long toast says it is still
 * preparing.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class ShopPlayClickListener implements View.OnClickListener {
	final ShopActivity activity;
	
	ShopPlayClickListener(ShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
        // Checked at click time, so a movie that finishes preparing later is offered on the next
        // click.
        if (activity.movieReward.isPrepared()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.cmPlayTitle)
                    .setMessage(R.string.cmPlayMessage)
                    .setPositiveButton(android.R.string.ok, new ShopPlayConfirmListener(this))
                    .setNegativeButton(android.R.string.cancel, new ShopPlayCancelListener(this))
                    .show();
        } else {
            Toast.makeText(activity, R.string.cmPlayPreparing, Toast.LENGTH_LONG).show();
        }
	}

}
