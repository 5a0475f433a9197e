/*
 * Runs PointUploader.uploadPoints on a worker thread and passes its result, 0 for success or -1
 * otherwise, to the UploadCallback on the main thread; cancellation goes to onCancelled instead.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Context;
import android.os.AsyncTask;

class PointUploadTask extends AsyncTask<Void, Void, Integer> {
    final PointUploader owner;
    private UploadCallback listener = null;
    private Context context = null;

    public PointUploadTask(PointUploader owner, UploadCallback listener, Context context) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

	@Override
    protected Integer doInBackground(Void... params) {
        // The blocking database and network work happen here, off the main thread.
        return owner.uploadPoints(context);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        this.listener.onResult(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.listener.onCancelled();
    }
}
