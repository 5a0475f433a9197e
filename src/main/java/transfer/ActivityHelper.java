/*
 * Drives the data transfer flow for an activity. startDataTransfer needs a network; it then
 * uploads the points, records flag 1 for this device and opens DataMigrationActivity. onResume
 * passes the device id to the database's flag check on every resume. Both paths open their own
 * writable connection and close it right after the flag call.
 */
package transfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.DataMigrationActivity;
import com.fensafen.halcon.ragazza13.PointUploader;
import com.fensafen.halcon.ragazza13.R;

/**
 * データ引継ぎ
 * <pre>
 *   Sends this device's save data to the server, marks the transfer as started (DataShiftFlag 1)
 *   and opens the transfer page. While the flag is 1, each resume asks the server whether the
 *   transfer went on, and restores the data it holds when it did.
 * </pre>
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        ShopDatabase dbHelper = new ShopDatabase(activity.getApplicationContext(), "personal_contacts", null, 3);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        dbHelper.checkDataShiftFlag(db, getDeviceId());
        db.close();
    }

    public void startDataTransfer() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, or one that is not available, a warning is shown and the method
        // returns before anything is sent or flagged.
        if (info == null || !info.isAvailable()) {
            new AlertDialog.Builder(activity).setMessage(R.string.networkwarningInfo)
                    .setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        PointUploader.getInstance().syncPoints(activity.getApplicationContext(), true);
        ShopDatabase dbHelper = new ShopDatabase(activity.getApplicationContext(), "personal_contacts", null, 3);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The flag is recorded after syncPoints is called and before the transfer page opens.
        dbHelper.reportDataShiftFlag(db, getDeviceId(), 1);
        db.close();
        activity.startActivity(new Intent(activity, DataMigrationActivity.class));
    }

    private String getDeviceId() {
        String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Falls back to Build.SERIAL when the telephony id is null; the same lookup serves both
        // onResume and startDataTransfer.
        return deviceId == null ? Build.SERIAL : deviceId;
    }
}
