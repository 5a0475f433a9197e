/*
 * Submits a campaign code in the background and credits the returned points to the local shop
 * database. onPreExecute shows a non-cancelable spinner on the UI thread. doInBackground posts the
 * code with a device identifier and reads an integer reply, where 0 and 1 are rejections and any
 * other value is a point amount. That amount is added inside a SQLite transaction, which is
 * committed only if a second post to the register endpoint returns 200. onPostExecute dismisses
 * the spinner and reports through the context either the amount or messageResId.
 */
package com.fensafen.halcon.ragazza13;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import org.apache.http.impl.client.DefaultHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.database.ShopDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class CampaignSubmitTask extends AsyncTask {
    private CampaignCallback callback;
    private ShopDatabase dbHelper;

    private ProgressDialog progressDialog = null;

    private Context context;

    /**
     * Failure message; written on the background thread and read in showResult once the task has
     * completed with a null result.
     */
    private int messageResId=0;

    protected Integer uploadCampaignCode(String... params)
    {

        String campaignCode = params[0];

        Integer result = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(getPointUrl());
        MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);


        try {
            TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId=tm.getDeviceId();
            // Falls back to the build serial when the telephony service gives no device ID.
            if(deviceId==null){
                deviceId= Build.SERIAL;
            }
            mpEntity.addPart("ID", new StringBody("YOUR_ID"));
            mpEntity.addPart("PASS", new StringBody("YOUR_PASS"));

            mpEntity.addPart("service_code", new StringBody(campaignCode));
            mpEntity.addPart("service_ipath", new StringBody(deviceId));

            httpPost.setEntity(mpEntity);



            HttpResponse httpResponse = httpClient.execute(httpPost);

            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                BufferedReader br=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (String t; (t = br.readLine()) != null;) sb.append(t);

                // The body's lines are joined without separators and parsed as a decimal integer.
                result = Integer.valueOf(sb.toString());

                // Replies of 0 and 1 map to the two warning messages and return null, so the
                // caller reports failure; every other value is treated as points.
                switch(result){
                    case 0: messageResId = R.string.warning_campaign_code_nothing;
                            return null;
                    case 1: messageResId = R.string.warning_campaign_code_already_use;
                            return null;
                }



                SQLiteDatabase contactsDb = this.dbHelper.getWritableDatabase();
                try
                {
                    contactsDb.beginTransaction();
                    try
                    {

                        // The amount is concatenated into the SQL, so 500 gives
                        // shop_point=shop_point+500. With no WHERE clause, every row of
                        // shop_point_info is updated, and last_buy_date gets the local time.
                        contactsDb.execSQL("Update shop_point_info Set " +
                                            " shop_point=shop_point+"+result+","+
                                            " last_buy_date=datetime('now','localtime');");

                        HttpPost registerPost = new HttpPost(getRegisterUrl());
                        // The same multipart entity is sent again, so the register call carries
                        // the same code and device ID.
                        registerPost.setEntity(mpEntity);

                        int statusCode = httpClient.execute(registerPost).getStatusLine().getStatusCode();

                        // Without setTransactionSuccessful, the endTransaction call in the finally
                        // block rolls the point increase back.
                        if(statusCode==HttpStatus.SC_OK){
                            contactsDb.setTransactionSuccessful();
                        }else{
                            messageResId=R.string.error_server;
                            result=null;
                        }
                    }
                    catch (android.database.SQLException e)
                    {
                        e.printStackTrace();
                        result = null;
                        messageResId=R.string.error_server;
                    }
                    finally
                    {
                        if (contactsDb.inTransaction())
                        {
                            contactsDb.endTransaction();
                        }
                    }
                }
                finally
                {
                    contactsDb.close();
                }

            }else{
                result = null;
                messageResId=R.string.error_server;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = null;
            messageResId=R.string.error_server;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
            messageResId=R.string.error_server;
        }finally{
            // Shutting down the connection manager here releases the connections on success and on
            // each caught failure.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    private String getPointUrl(){
        return "https://server.example/client/RagazzA13/service/get_point.php";
    }

    private String getRegisterUrl(){
        return "https://server.example/client/RagazzA13/service/register.php";
    }

    protected void showResult(Integer result){
        super.onPostExecute(result);
        progressDialog.dismiss();
        if(result!=null){
            callback.onPointsGranted(result);
        }else{
            callback.onCampaignCodeFailed(messageResId);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getText(R.string.info_campain_connecting));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public CampaignSubmitTask(Context context){
        // The context must implement CampaignCallback, or this cast throws ClassCastException. It
        // is also used for the dialog, the telephony service and the database.
        callback = (CampaignCallback) context;

        this.context = context;

        dbHelper = new ShopDatabase(context,
                "personal_contacts",
                null,
                3);
    }


    @Override
    protected Object doInBackground(Object... params) {
        // The argument array must be a String[] at run time, as when calling execute(new
        // String[]{code}); its first element is the campaign code.
        return uploadCampaignCode((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Integer)result);
    }
}
