/*
 * Collects the player's points, bought items and quest clear counts from the local database and
 * posts them with a device identifier to the save-point endpoint as multipart form fields.
 * syncPoints either runs uploadPoints directly and returns its code, or starts a PointUploadTask.
 * That task's listener stores the outcome and clears uploadTask, and a new background upload
 * starts only while uploadTask is null.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;

import com.database.ShopDatabase;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class PointUploader {
    private static PointUploader instance;

    public static PointUploader getInstance() {
        if (instance == null) {
            instance = new PointUploader();
        }
        return instance;
    }

    /**
     * Non-null while a background upload is pending; PointUploadListener sets it back to null when
     * the result arrives.
     */
    PointUploadTask uploadTask;

    /**
     * With isSync true the upload runs on the calling thread and its code is returned; otherwise 0
     * is returned at once and the real outcome is reported only through the listener.
     */
    public int syncPoints(Context context, boolean isSync) {
        int ret = 0;
        if (isSync) {
            ret = uploadPoints(context);
        } else {
            if (null == this.uploadTask) {
                uploadTask = new PointUploadTask(this, new PointUploadListener(this, context), context);
                uploadTask.execute();
            }
        }
        return ret;
    }

    final int uploadPoints(Context context) {
        String imei;
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        // When getDeviceId returns null, the build serial is used as the identifier instead.
        if (null == imei) {
            imei = android.os.Build.SERIAL;
        }

        ShopDatabase dbHelper = new ShopDatabase(context, "personal_contacts", null, 3);
        SQLiteDatabase db = null;
        String itemList = "";
        // Defaults sent when shop_point_info has no rows: 100 points and 0 for the other fields.
        String point = "100";
        String expoint = "0";
        String facebook = "0";
        String twitter = "0";
        String member = "0";
        StringBuffer questData = new StringBuffer();

        try {
            db = dbHelper.getReadableDatabase();
            Cursor c;

            c = db.rawQuery(
                    "select shop_point, ex_point, facebookFlag, twitterFlag, MemberFlag from shop_point_info ",
                    null);
            // On an empty cursor isAfterLast is true at once, so the loop body never runs; with
            // several rows the last row's values win.
            c.moveToFirst();
            for (; !c.isAfterLast(); c.moveToNext()) {
                point = String.valueOf(c.getInt(0));
                expoint = String.valueOf(c.getInt(1));
                facebook = String.valueOf(c.getInt(2));
                twitter = String.valueOf(c.getInt(3));
                member = c.getString(4);
            }
            c.close();

            // Bought items only
            c = db.rawQuery(
                    "select item_id, gatya_cnt from item_data where buy_flag = 1 order by item_id ",
                    null);

            c.moveToFirst();
            for (; !c.isAfterLast(); c.moveToNext()) {
                // Each item becomes id$count# with the trailing # kept, e.g. items (3,2) and (7,0)
                // give 3$2#7$0#.
                itemList += c.getInt(0) + "$" + c.getInt(1) + "#";
            }

            c.close();

            c = db.rawQuery(
                    "select quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, c_clear_cnt, d_clear_cnt from quest_data order by quest_id ",
                    null);
            c.moveToFirst();
            for (; !c.isAfterLast(); c.moveToNext()) {
                // One record per quest: the id, then the S, A, B, C and D clear counts, e.g.
                // 1$2$0$1$0$0#.
                questData.append(c.getInt(0)).append("$")
                        .append(c.getInt(1)).append("$")
                        .append(c.getInt(2)).append("$")
                        .append(c.getInt(3)).append("$")
                        .append(c.getInt(4)).append("$")
                        .append(c.getInt(5)).append("#");
            }
            c.close();

            // remove last "#"
            int lastSeparator = questData.lastIndexOf("#");
            // With no quest rows lastIndexOf returns -1, so nothing is removed and QUEST is sent
            // empty.
            if (lastSeparator >= 0) {
                questData.deleteCharAt(lastSeparator);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // A database error returns -1 before any request is made; the finally block still
            // closes the database.
            return -1;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        try {
            // Lifts this thread's StrictMode restrictions so the network call below is not
            // rejected when uploadPoints runs on the main thread through the synchronous path.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://game-server.example/client/RagazzA13/savepoint.php");
            MultipartEntity multipart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            multipart.addPart("ID", new StringBody("YOUR_ID"));
            multipart.addPart("PASS", new StringBody("YOUR_PASSWORD"));
            multipart.addPart("IPATH", new StringBody(imei + "0S"));
            multipart.addPart("TYPE", new StringBody("Android"));
            multipart.addPart("POINT", new StringBody(point));
            multipart.addPart("EXP", new StringBody(expoint));
            multipart.addPart("FACEBOOK", new StringBody(facebook));
            multipart.addPart("TWITTER", new StringBody(twitter));
            multipart.addPart("MEMBER", new StringBody(member));
            multipart.addPart("ITEMLIST", new StringBody(itemList));
            multipart.addPart("QUEST", new StringBody(questData.toString()));

            httpPost.setEntity(multipart);
            HttpResponse res = httpClient.execute(httpPost);
            StatusLine statusLine = res.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Only HTTP 200 counts as success; any other status falls through to -1.
            if (statusCode == 200) {
                return 0; // success
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return -1;
    }
}
