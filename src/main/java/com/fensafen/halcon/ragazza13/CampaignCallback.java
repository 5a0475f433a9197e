/*
 * Receives the outcome of a campaign submission: granted points, or a message resource ID.
 */
package com.fensafen.halcon.ragazza13;

public interface CampaignCallback {
    void onPointsGranted(int pointBalance);
    void onCampaignCodeFailed(int messageResId);
}
