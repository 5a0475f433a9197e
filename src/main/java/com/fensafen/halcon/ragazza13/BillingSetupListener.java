/*
 * Handles the end of in-app billing setup for the point purchase screen. On failure it closes the
 * progress dialog, shows the error and drops the helper. On success it prepares the developer
 * payload and starts an asynchronous inventory query for the eight point SKUs, whose result goes
 * to the activity's inventory listener.
 */
package com.fensafen.halcon.ragazza13;

import android.widget.Toast;

import java.util.ArrayList;

import billing.IabResult;
import billing.OnSetupFinishedListener;

class BillingSetupListener implements OnSetupFinishedListener {
    final PurchasePointActivity activity;

    BillingSetupListener(PurchasePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            // Oh, noes!
            activity.progressDialog.dismiss();
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
            // InventoryQueryListener returns early when this field is null.
            activity.billingHelper = null;
            return;
        }
        activity.generateDeveloperPayload();

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        ArrayList<String> skus = new ArrayList<String>();
        skus.add("ragazza13_item0001");
        skus.add("ragazza13_item0002");
        skus.add("ragazza13_item0003");
        skus.add("ragazza13_item0004");
        skus.add("ragazza13_item0005");
        skus.add("ragazza13_item0006");
        skus.add("ragazza13_item0007");
        skus.add("ragazza13_item0008");
        activity.billingHelper.queryInventoryAsync(true, skus, activity.inventoryListener);
    }
}
