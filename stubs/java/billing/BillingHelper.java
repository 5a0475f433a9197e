/*
 * Every listener is called on the caller's thread before the method returns, where the real helper
 * binds the billing service and answers later. The public key is never used.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for Google Play in-app billing's helper, which can't be had. It answers unpaid: setup
 * succeeds, the inventory holds no purchase, a purchase flow ends unpaid. Only a test's own call
 * to payNextPurchase makes the next purchase flow end paid, with that order id.
 */
public class BillingHelper {
    private static String paidOrderId;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the next purchase flow ends paid, with this order id. */
    public static void payNextPurchase(String orderId) {
        paidOrderId = orderId;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            OnQueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnPurchaseFinishedListener listener, String developerPayload) {
        String orderId = paidOrderId;
        paidOrderId = null;
        if (orderId == null) {
            listener.onPurchaseFinished(new IabResult(3, "Billing unavailable: not paid."), null);
        } else {
            listener.onPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku, orderId, developerPayload));
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
