/*
 * Receives an upload's integer result code, or notice of cancellation.
 */
package com.fensafen.halcon.ragazza13;

interface UploadCallback {
    void onResult(Integer result);
    void onCancelled();
}
