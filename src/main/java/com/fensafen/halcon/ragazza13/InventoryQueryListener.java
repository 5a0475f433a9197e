/*
 * Handles the inventory result requested by BillingSetupListener. It stops silently if the billing
 * helper has been cleared or the query failed. Otherwise it walks the SKUs in totalPoints, copying
 * each available price onto the matching buy button, and consumes the first owned purchase whose
 * payload matches, handing off to ConsumeFinishedListener. Only when no such purchase is found
 * does it close the progress dialog and call setButtonsEnabled(false) itself.
 */
package com.fensafen.halcon.ragazza13;

import android.util.Log;

import billing.IabResult;
import billing.Inventory;
import billing.OnQueryInventoryFinishedListener;
import billing.Purchase;
import billing.SkuDetails;

class InventoryQueryListener implements OnQueryInventoryFinishedListener {
    final PurchasePointActivity activity;

    InventoryQueryListener(PurchasePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result,
            Inventory inventory) {
        if (PurchasePointActivity.DEBUG) {
            Log.d("RagazzA3", "Query inventory finished.");
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.billingHelper == null) {
            return;
        }

        // Is it a failure?
        if (result.isFailure()) {
            return;
        }

        if (PurchasePointActivity.DEBUG) {
            Log.d("RagazzA3", "Query inventory was successful.");
        }

        /*
         * Check for items we own. Notice that for each purchase, we check
         * the developer payload to see if it's correct!
         */
        // Check for lira.
        for (String sku : activity.totalPoints.keySet()
                ) {
            // 価格を取得。
            SkuDetails skuDetails = inventory.getSkuDetails(sku);
            // A SKU without details leaves its button text unchanged, and SKUs outside the eight
            // listed ones set no button.
            if (skuDetails != null) {
                if ("ragazza13_item0001".equals(sku)) {
                    activity.buyButton1.setText(skuDetails.getPrice());
                } else if ("ragazza13_item0002".equals(sku)) {
                    activity.buyButton2.setText(skuDetails.getPrice());
                } else if ("ragazza13_item0003".equals(sku)) {
                    activity.buyButton3.setText(skuDetails.getPrice());
                } else if ("ragazza13_item0004".equals(sku)) {
                    activity.buyButton4.setText(skuDetails.getPrice());
                } else if ("ragazza13_item0005".equals(sku)) {
                    activity.buyButton5.setText(skuDetails.getPrice());
                } else if ("ragazza13_item0006".equals(sku)) {
                    activity.buyButton6.setText(skuDetails.getPrice());
                } else if ("ragazza13_item0007".equals(sku)) {
                    activity.buyButton7.setText(skuDetails.getPrice());
                } else if ("ragazza13_item0008".equals(sku)) {
                    activity.buyButton8.setText(skuDetails.getPrice());
                }
            }

            Purchase purchase = inventory.getPurchase(sku);
            // Owned purchases whose payload does not match are skipped and left unconsumed.
            if (purchase != null && activity.matchesDeveloperPayload(purchase)) {
                if (PurchasePointActivity.DEBUG) {
                    Log.d("RagazzA3", "We have " + sku + ". Consuming it.");
                }
                // Returning after one consumeAsync means at most one purchase is consumed per
                // query; the consume listener then ends the flow and dismisses the dialog.
                activity.billingHelper.consumeAsync(inventory.getPurchase(sku), activity.consumeListener);
                return;
            }
        }

        activity.progressDialog.dismiss();

        activity.setButtonsEnabled(false);

        if (PurchasePointActivity.DEBUG) {
            Log.d("RagazzA3", "Initial inventory query finished; enabling main UI.");
        }
    }
}
