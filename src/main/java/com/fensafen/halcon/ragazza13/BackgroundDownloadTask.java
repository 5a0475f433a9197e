/*
 * Downloads the background image for the selected quest on a worker thread and saves it as
 * background.png in the app's files directory. doInBackground builds the URL from the quest id and
 * copies the response body to the file. The Boolean outcome goes to the DownloadCallback through
 * onPostExecute, and a cancellation is forwarded to its onCancelled.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Context;
import android.os.AsyncTask;

import com.raldaro.QuestRepository;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class BackgroundDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private DownloadCallback callback = null;
    private Context context = null;
    private String url;

    public BackgroundDownloadTask(DownloadCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.callback.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        this.callback.onResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        int questId = QuestRepository.getInstance(context).getSelectedQuestId();
        // Zero-pads the id to at least three digits: quest 7 gives 007/background.png, while 1234
        // stays 1234.
        String fName = String.format("%1$03d", questId) + "/background.png";
        url = "https://game-server.example/apl/RagazzA13/srank/android/" + fName;
        
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setAllowUserInteraction(false);
            // Redirects are not followed, so a 3xx reply fails the status check below and the task
            // returns false.
            urlConnection.setInstanceFollowRedirects(false); 
            urlConnection.setReadTimeout(6000);
            urlConnection.setConnectTimeout(6000);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            int httpStatusCode = urlConnection.getResponseCode();
            if(httpStatusCode == HttpURLConnection.HTTP_OK) {
                DataInputStream in = new DataInputStream(urlConnection.getInputStream());
                // Every quest writes to the same file name, so each successful download replaces
                // the previous image.
                String fileName = context.getFilesDir()+"/background.png";
                DataOutputStream  out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
                byte[] buffer = new byte[8192];
                
                // Copies in chunks of up to 8192 bytes until read returns -1 at end of stream.
                while(true) {
                	int readBytes = in.read(buffer);
                	if(-1 != readBytes) {
            			out.write(buffer, 0, readBytes);
                	} else {
                		break;
                	}
                }
                in.close();
                out.close();
                // True only after a 200 response whose whole body was written; non-200 codes,
                // malformed URLs and I/O errors all leave false.
                result = true;
            }
        } catch(MalformedURLException e) {
            result = false;
        } catch(IOException e) {
            result = false;
        } finally {
            if(urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }
}
