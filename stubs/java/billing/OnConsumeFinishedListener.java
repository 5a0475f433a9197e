package billing;

/** Stand-in for Google Play in-app billing's consume callback. */
public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}
