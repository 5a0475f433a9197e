/*
 * Runnable that re-enables the activity's send button only if an upload was flagged, and then
 * always clears the uploading flag.
 */
package com.fensafen.halcon.ragazza13;

class ClickEnableTask implements Runnable {
    final DressUpActivity activity;

    ClickEnableTask(DressUpActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.uploading) {
            activity.sendWebButton.setEnabled(true);
        }
        activity.uploading = false;
    }
}
