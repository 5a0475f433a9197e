/*
 * Handles the result of an asynchronous point upload. It records in the default shared preferences
 * whether the upload failed and frees PointUploader to start another upload.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class PointUploadListener implements UploadCallback {
    final PointUploader owner;
    final Context context;

    PointUploadListener(PointUploader owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(Integer result) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // Any code other than 0 stores true; 0 means success.
        editor.putBoolean("SAVE_ERROR_FLG", (result != 0));
        editor.commit();
        owner.uploadTask = null;
    }

    @Override
    public void onCancelled() {
    }
}
