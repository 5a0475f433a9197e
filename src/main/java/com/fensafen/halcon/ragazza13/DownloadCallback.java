/*
 * Receives a download's success flag, or notice that it was cancelled.
 */
package com.fensafen.halcon.ragazza13;

public interface DownloadCallback {
    void onResult(Boolean result);
    void onCancelled();
}
