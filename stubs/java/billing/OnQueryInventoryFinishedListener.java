package billing;

/** Stand-in for Google Play in-app billing's inventory callback. */
public interface OnQueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
