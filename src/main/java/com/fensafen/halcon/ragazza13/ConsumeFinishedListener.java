/*
 * Completes a consumption started by InventoryQueryListener or PurchaseResultListener. On success
 * it credits the purchased points through the activity, plays a sound, refreshes the shown shop
 * point total, toasts the amount looked up in totalPoints by SKU, and clears the stored payload;
 * on failure it only logs in debug builds. Either way it closes the progress dialog if it is still
 * showing and calls setButtonsEnabled(false).
 */
package com.fensafen.halcon.ragazza13;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.text.NumberFormat;

import billing.IabResult;
import billing.OnConsumeFinishedListener;
import billing.Purchase;

class ConsumeFinishedListener implements OnConsumeFinishedListener {
    final PurchasePointActivity activity;

    ConsumeFinishedListener(PurchasePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase,
            IabResult result) {
        if (PurchasePointActivity.DEBUG) {
            Log.d("RagazzA3", "Consumption finished. Purchase: " + purchase + ", result: " + result);
        }

        if (result.isSuccess()) {
            if (PurchasePointActivity.DEBUG) {
                Log.d("RagazzA3", "Consumption successful. Provisioning." + purchase.getSku());
            }
            // Grant lira to player
            activity.grantPoints(purchase);
            activity.playSoundEffect(MusicApplication.SE_SHOW_SHOP_STREET);
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            // The total is read after grantPoints, so any credit stored there appears in the
            // label.
            activity.nowPointText.setText(numberFormat.format(activity.pointsDatabase.getShopPoint()));
            Toast toast
                    = Toast.makeText(activity,
                    activity.getString(R.string.purchased_points
                            , numberFormat.format(activity.totalPoints.get(purchase.getSku())))
                    , Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // The payload is cleared only on success; a failed consumption keeps it.
            activity.setPayload("");
        } else {
            if (PurchasePointActivity.DEBUG) {
                Log.d("RagazzA3",
                        "Error while consuming: " + result);
            }
        }
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.setButtonsEnabled(false);
        if (PurchasePointActivity.DEBUG) {
            Log.d("RagazzA3", "End consumption flow.");
        }
    }
}
