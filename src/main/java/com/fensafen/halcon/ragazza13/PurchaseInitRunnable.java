package com.fensafen.halcon.ragazza13;

class PurchaseInitRunnable implements Runnable {
    final PurchaseActivity activity;

    PurchaseInitRunnable(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResultValue(1);
        activity.pointView.updatePoints();
        // Read last, after the result flag and the point view refresh.
        activity.shopPoints = activity.dbHelper.getShopPoint();
    }
}
