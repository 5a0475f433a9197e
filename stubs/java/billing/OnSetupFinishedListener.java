package billing;

/** Stand-in for Google Play in-app billing's setup callback. */
public interface OnSetupFinishedListener {
    void onSetupFinished(IabResult result);
}
