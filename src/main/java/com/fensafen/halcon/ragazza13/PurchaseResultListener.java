/*
 * Handles the outcome of a point purchase. A failed result, or a purchase whose developer payload
 * does not match, ends with an error toast and setButtonsEnabled(false). A good purchase shows the
 * progress dialog again and starts consuming it, leaving ConsumeFinishedListener to credit points
 * and close the dialog.
 */
package com.fensafen.halcon.ragazza13;

import android.widget.Toast;

import billing.IabResult;
import billing.OnPurchaseFinishedListener;
import billing.Purchase;

class PurchaseResultListener implements OnPurchaseFinishedListener {
    final PurchasePointActivity activity;

    PurchaseResultListener(PurchasePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result,
            Purchase purchase) {
        if (PurchasePointActivity.DEBUG) {
            Toast.makeText(activity, "Purchase finished: " + result + ", purchase: " + purchase,
                    Toast.LENGTH_SHORT).show();
        }

        if (result.isFailure()) {
            // Handle error
            if (result.getResponse() != -1005) {
                Toast.makeText(activity, "Error purchasing: " + result.getMessage(), Toast.LENGTH_SHORT).show();
            }
            activity.setButtonsEnabled(false);
            return;
        }
        if (!activity.matchesDeveloperPayload(purchase)) {
            Toast.makeText(activity, "Error purchasing. Authenticity verification failed.", Toast.LENGTH_SHORT).show();
            activity.setButtonsEnabled(false);
            return;
        }

        if (PurchasePointActivity.DEBUG) {
            Toast.makeText(activity, "Purchase successful.", Toast.LENGTH_SHORT).show();
        }
        // The dialog is shown before consumeAsync so that ConsumeFinishedListener has it up to
        // dismiss.
        activity.progressDialog.show();
        activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
    }
}
