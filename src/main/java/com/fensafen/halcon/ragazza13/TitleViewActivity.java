/*
 * Runs the title screen: onCreate wires the buttons, prepares the ShopDatabase tables and a
 * default music row, and, when ShopDatabase reports an init flag of 0, registers the device with a
 * server on a background thread. The server reply is stored as one user id and password row in the
 * exclusive table, which the web button later reads to build a login link. The new-game and
 * continue buttons disable themselves and finish this screen after starting the next activity, and
 * onRestart re-enables them. dbHelper is shared by all database methods, and each method opens and
 * closes its own SQLiteDatabase through it.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import transfer.ActivityHelper;
import com.database.ShopDatabase;

public class TitleViewActivity extends BaseActivity implements View.OnClickListener {
	private Button fromNewButton;
	private Button goOnButton;
	private Button openUrlButton;
	private CheckBox bgmCheckBox;
	private Button dataTransferButton;
	/**
	 * Replaced by a new ShopDatabase in initDatabase, onCreate and the web-button branch of
	 * onClick; ensureMusicStatus and saveCredentials use whichever instance is current when they
	 * run.
	 */
	ShopDatabase dbHelper;


	
	private boolean dataReady;
	
    /**
     * Created in onCreate; it is forwarded onResume and starts the data transfer from the
     * data-transfer button.
     */
    private ActivityHelper mActivityHelper;
	
	public TitleViewActivity ()
	{
		fromNewButton = null;
		goOnButton = null;
		openUrlButton = null;
		bgmCheckBox = null;
		dataTransferButton= null;
		dataReady = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		mActivityHelper = new ActivityHelper(this);
		setContentView(R.layout.main);
		setMenuKeyFlag(getWindow(), true);
		initViews();
		// initDatabase must run before ensureMusicStatus, which calls getWritableDatabase on the
		// dbHelper that initDatabase assigns.
		initDatabase();

		ensureMusicStatus();
	
		
		TelephonyManager telephonyManager= (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		if (deviceId == null ){
			deviceId = Build.SERIAL;
		}
		
		if ( isNetworkAvailable()) {
			String tNo;
			Integer randomNo = new Random().nextInt(Integer.MAX_VALUE);
			tNo = String.valueOf(randomNo);
		}
		
		dbHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The startKey preference is committed right away, before the background upload has
		// finished or succeeded.
		if (dbHelper.getInitFlag(db) == 0){
			
			try{
				// 登録の通信は別スレッドで行い、応答の遅いサーバーで画面を止めない
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadUserInfo();
					}
				}).start();
			}catch(SQLException e){
				e.printStackTrace();
			}
			SharedPreferences.Editor edt = preferences.edit();
			edt.putBoolean(startKey, true);
			edt.commit();
		}
		
		// Closing this handle does not stop the upload thread, which asks dbHelper for a writable
		// database again when it saves.
		db.close();

		// The layout_ad frame is handed to the last of these three calls; all three use the same
		// spot string.
		FrameLayout promoStage = (FrameLayout)findViewById(R.id.layout_ad);
		jp.a.a.a.a.c.c(this,"YOUR_PUBLISHER_ID", "YOUR_MEDIA_ID", "YOUR_SPOT_ID");
		jp.a.a.a.a.c.a("YOUR_SPOT_ID");
		jp.a.a.a.a.c.a(this,"YOUR_SPOT_ID",promoStage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		final Boolean seOn  = preferences.getBoolean(DressUpSetting.seKey, true);
		MusicApplication musicApplication = (MusicApplication)this.getApplication();
		// The box shows as on only when both isMusicOn and the seKey preference (default true) are
		// set; with the non-short-circuit & both sides are always evaluated.
		bgmCheckBox.setChecked(musicApplication.isMusicOn() & seOn);
		
		// restartKey defaults to false, so jp.a.a.a.a.c.a() runs on every resume unless that
		// preference has been set to true.
		Boolean restarting =  preferences.getBoolean(DressUpSetting.restartKey, false);
		if ( !restarting ) {
			jp.a.a.a.a.c.a();
		}

		mActivityHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		jp.a.a.a.a.c.c();
	}

	/**
	 * Looks up the controls from R.layout.main, so it must follow setContentView; the
	 * data-transfer button gets a touch listener besides its click listener.
	 */
	private void initViews()
	{
		MusicApplication musicApplication = (MusicApplication)this.getApplication();
		bgmCheckBox = (CheckBox)findViewById(R.id.bgmSetting);
	
		bgmCheckBox.setOnCheckedChangeListener(new TitleViewCheckedListener(this, musicApplication));
		
		fromNewButton = (Button)findViewById(R.id.fromNewBtn);
		fromNewButton.setOnClickListener(this);

		goOnButton = (Button)findViewById(R.id.goonBtn);
		goOnButton.setOnClickListener(this);
		
		
		openUrlButton = (Button)findViewById(R.id.openUrl);
		openUrlButton.setOnClickListener(this);
		
		dataTransferButton = (Button)findViewById(R.id.dataTransferBtn);
		dataTransferButton.setOnClickListener(this);
		dataTransferButton.setOnTouchListener ( new TitleViewButtonTouchListener(this) );
	}
	
	
	@Override
	public void onClick (View view) {
		if (view.getId() == R.id.openUrl){
			dbHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Both values stay empty when the exclusive table has no rows, which selects the plain
			// host page below.
			String userid = "", password = "";
			
			try {
				String[] columns = {"_userId", "passWord"};
				Cursor cursor = db.query("exclusive", columns,
								null, null, null, null, null);
	
				if (cursor == null || cursor.getCount() == 0) {
				}else{
					// Only the first row is read; saveCredentials empties the table before each
					// insert.
					cursor.moveToFirst();
					userid = cursor.getString(0);
					password = cursor.getString(1);

				}
				cursor.close();
				
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				db.close();
			}
			String host = "https://www.app.example/ragazza13/";
			// Uri.encode escapes the credentials for the query string, for example a user id of a
			// b becomes a%20b.
			String loginPass = "https://www.app.example/ragazza13/login/login.php?MODE=LOGIN&USERID="+Uri.encode(userid) +"&PASSWORD="+Uri.encode(password);
			if ("".equals(userid)) {loginPass = host;}
			Uri uri = Uri.parse(loginPass);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}else if (view.getId() == R.id.fromNewBtn){
			synchronized (fromNewButton) {
				// Disabling the button before leaving blocks a second tap from starting the next
				// screen twice; onRestart turns it back on if the user returns.
				fromNewButton.setEnabled(false);
				this.playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
				// showKey, default false, picks DressUpActivity with NewPeopleFlg true; otherwise
				// StartViewActivity opens, and this screen finishes either way.
				if (preferences.getBoolean(showKey, false)){
					Intent intent = new Intent(getApplicationContext(), DressUpActivity.class);
					intent.putExtra("NewPeopleFlg", true);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(getApplicationContext(), StartViewActivity.class);
					startActivity(intent);
					finish();
				}
			}
		} else if (view.getId() == R.id.goonBtn){
			synchronized (goOnButton) {
				goOnButton.setEnabled(false);
				this.playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
				Intent intent = new Intent(getApplicationContext(), DollListActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (view.getId() == R.id.dataTransferBtn) {
            mActivityHelper.startDataTransfer();
		}
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		// The superclass handles the key first and its result is returned unchanged; Back also
		// calls enablePauseFlag.
		boolean result = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			enablePauseFlag();
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private void initDatabase(){
		dbHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		dbHelper.onCreate(db);
		try{
			String[] columns = {"_userId"};
			Cursor cursor = db.query("contacts", columns,
							null, null, null, null, null);

			if (cursor == null || cursor.getCount() == 0) {
			}else{
				cursor.moveToFirst();
			}
			cursor.close();
			db.close();

			
		}catch (SQLException e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id){
		
		case 4:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.urlwarningInfo);
			builder.setPositiveButton(android.R.string.ok,
			 						new TitleViewDismissDialogListener(this));
			dialog = builder.create();
			break;
			default:
		}
		return dialog;
	}

	/**
	 * Inserts a row with both columns set to '1' when musiccontroller has no rows and leaves an
	 * existing row alone; errors are printed and the cursor and database are closed in finally.
	 */
	public void ensureMusicStatus (){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try{
			String[] columns = {"musicstatus"};
			cursor = db.query("musiccontroller", columns,
							null, null, null, null, null);

			if (cursor == null || cursor.getCount() == 0) {
				db.execSQL("insert  into musiccontroller values ( " +
						"'1'," +
						"'1')" 
						);
			}else{
				cursor.moveToFirst();
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
			db.close();
		}
	}

	@Override
	public void onRestart (){
		super.onRestart();
		fromNewButton.setEnabled(true);
		goOnButton.setEnabled(true);
	}

	@Override
	public void onStop  (){
		super.onStop();
	}

	@Override
	public void onDestroy (){
		jp.a.a.a.a.c.b();
		fromNewButton.setOnClickListener(null);
		goOnButton.setOnClickListener(null);
		openUrlButton.setOnClickListener(null);
		super.onDestroy();
	}
	
	/**
	 * Posts a multipart form with fixed account fields, empty user fields, the device country,
	 * manufacturer, model, OS release and a suffixed device id, then parses a 200 reply. Returns
	 * true only when the reply was parsed and saved; any other status or exception gives false,
	 * which the thread started in onCreate discards.
	 */
	private boolean uploadUserInfo() {
		
		try {
			// The permit-all policy applies only to the calling thread, which is the background
			// thread here.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("https://www.app.example/client/RagazzA13/uploader.php");

			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
			entity.addPart("ID", new StringBody("YOUR_UPLOADER_ID"));
			entity.addPart("PASS", new StringBody("YOUR_UPLOADER_PASSWORD"));
			entity.addPart("TYPE", new StringBody("android"));
			entity.addPart("USERID", new StringBody(""));
			entity.addPart("NUMBER", new StringBody(""));
			entity.addPart("NAME", new StringBody(""));
			entity.addPart("COUNTRY", new StringBody(Locale.getDefault().getCountry()));
			entity.addPart("MANUFACTURER", new StringBody(android.os.Build.MANUFACTURER));
			entity.addPart("MODEL", new StringBody(android.os.Build.MODEL));
			entity.addPart("VERSION", new StringBody(android.os.Build.VERSION.RELEASE));
			TelephonyManager telephonyManager= (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();
			// getDeviceId may return null, and Build.SERIAL is used instead; an id of abc is sent
			// as abc0S.
			if (deviceId == null )
				deviceId = android.os.Build.SERIAL;
			entity.addPart("IPATH", new StringBody (deviceId + "0S"));
			post.setEntity(entity);

			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(),
											  "UTF-8"));
				StringBuilder builder = new StringBuilder();
				String line;

				// readLine drops line breaks, so a body of u1,pw then a new line and 7 is joined
				// as u1,pw7; with only two fields strs[2] throws and the catch returns false.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				// Response is comma separated: user id, password, extra info
				final String strs[] = builder.toString().split(",");

				// With a reply of u1,pw,7, setUploadNo gets 7 and saveCredentials stores u1 and
				// pw; the third field is read first, so a short reply saves nothing.
				setUploadNo(strs[2]);
				
				saveCredentials (strs[0],strs[1]);
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Replaces the contents of the exclusive table with one row, binding the values as parameters;
	 * a failed delete is only printed, the insert is still attempted, and the database is closed
	 * afterwards.
	 */
	private void saveCredentials (String userId, String password){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("Delete from exclusive");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			db.execSQL(
			"Insert into exclusive ( _userId,passWord ) " +
			" values ( ?,? ) ;",
			new Object[] { userId, password }
					);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}
	
	
	@Override
	public void finish ()
	{
		// Thread.interrupted clears the interrupt status of the calling UI thread before the
		// activity finishes.
		Thread.interrupted();
		super.finish();
	}

}
