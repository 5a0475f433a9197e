package billing;

/** Stand-in for Google Play in-app billing's purchase callback. */
public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(IabResult result, Purchase purchase);
}
