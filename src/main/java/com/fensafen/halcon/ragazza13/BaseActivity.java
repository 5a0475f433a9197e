/*
 * Shared base for the app's screens. It sets up the window and action bar, keeps the application's
 * background music in step with the activity lifecycle, and stores small values in a private
 * preferences file. Navigation through the overridden startActivity methods and the back key
 * clears pauseMusicOnPause, so the next onPause leaves the music running; onPause then resets the
 * flag. onResume either finishes the screen when the restart setting is on, or resumes the music
 * and loads the server date when none is stored. onDestroy clears the default preferences and
 * walks the view tree to release drawables.
 */
package com.fensafen.halcon.ragazza13;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raldaro.ItemModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class BaseActivity extends Activity {

	/**
	 * Default shared preferences, assigned in onCreate and read by onResume, playSoundEffect,
	 * isAdFree and isSimpleMode for settings flags.
	 */
	protected SharedPreferences preferences;

	/**
	 * When false, recycleViews skips both the view-tree walk and the garbage collection request;
	 * onCreate sets it back to true.
	 */
	protected boolean recyclingEnabled = true;

	protected static String imageIdKey = "IMAGE_ID";

	protected static String typeIdKey = "TYPE_ID";
	
	protected static String girlIdKey = "GIRL_ID";
	
	protected static String shopIdKey = "SHOP_ID";

	protected static String buyAuthKey = "BUY_AUTH";

	protected static String itemIdxKey = "ITEM_IDX";

	protected static String resultKey = "RESULT";
	
	/**
	 * These keys alias the DressUpSetting keys, so both classes read and write the same preference
	 * entries.
	 */
	protected static String adFreeKey = DressUpSetting.lockKey;
	
	protected static String startKey = DressUpSetting.startKey;
	
	protected static String simpleKey = DressUpSetting.simpleKey;
	
	protected static String showKey = DressUpSetting.showKey;
	
	protected static String autoSaveKey = DressUpSetting.passwordKey;
	

	protected static String purchasedItemsKey = "PURCHASED_ITEMS";
	
	/**
	 * Checked by onResume: while true, the music is not resumed and the application is not marked
	 * as being in the foreground.
	 */
	protected boolean fromOtherScreen;
	
	
	/**
	 * Consumed by onPause, which pauses the music only when this is true and then sets it back to
	 * true, so disablePauseFlag affects just the next pause.
	 */
	protected boolean pauseMusicOnPause = true;
	

	protected void disablePauseFlag(){
		this.pauseMusicOnPause = false;
	}
	
	protected void enablePauseFlag(){
		this.pauseMusicOnPause = true;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// High-density screens and API level 10 or lower get a full-screen window with no title.
		// Other devices keep the action bar, but from API 14 it shows no icon, no title and a
		// fully transparent background. requestWindowFeature must run before any content view is
		// set, so subclasses have to call super.onCreate before setContentView.
		if(metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
			// Full screen without a title bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  
				getActionBar().setDisplayShowHomeEnabled(false);  
				getActionBar().setDisplayShowTitleEnabled(false); 
				getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
			}
		}
		
		
		// This field is set to null in onDestroy. isAdFree and isSimpleMode return false while
		// it is null.
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		recyclingEnabled = true;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		preferences = null;
		recycleViews();
	}

	/**
	 * Starts from the decor view so every view in the window is reached, then hints the runtime to
	 * collect garbage so the released bitmaps can be reclaimed sooner.
	 */
	public void recycleViews(){
		if(recyclingEnabled){
			this.recycleViewTree(getWindow().getDecorView());
			System.gc();  
		}
	}


	/**
	 * Detaches drawables from a view and, for containers, from every descendant, depth first.
	 * ImageButton is tested before ImageView because it is a subclass of ImageView. Clearing each
	 * drawable's callback drops the drawable's reference back to the view. After the type-specific
	 * step, any remaining background is cleared whatever the view type.
	 */
	protected final void recycleViewTree(View target){

		if(target instanceof ImageButton){
			ImageButton view = (ImageButton)target;
			view.setImageDrawable(null);
			view.setBackgroundDrawable(null);
			view.destroyDrawingCache();

		}else if(target instanceof ImageView){

			ImageView view = (ImageView)target;
			if(view.getDrawable() != null){
				view.getDrawable().setCallback(null);
				view.setImageDrawable(null);
				view.destroyDrawingCache();
			}

			if(view.getBackground()!=null){
				view.getBackground().setCallback(null);
				view.setBackgroundDrawable(null);
				view.destroyDrawingCache();
			}

		}else if(target instanceof SeekBar){

			SeekBar view = (SeekBar)target;
			view.setProgressDrawable(null); 
			view.setThumb(null);
			view.setBackgroundDrawable(null);
			view.destroyDrawingCache();

		}
		if(target.getBackground()!=null){
			target.getBackground().setCallback(null);
			target.setBackgroundDrawable(null);

		}



		if(target instanceof ViewGroup || target instanceof Gallery || target instanceof ListView){
			ViewGroup view = (ViewGroup)target;
			int count = view.getChildCount();

			for (int i = 0; i < count; i++) {
				recycleViewTree(view.getChildAt(i));
			}

			// Children are recycled before the Gallery or ListView loses its adapter, so the item
			// views it currently holds are handled first.
			if(target instanceof Gallery){
				Gallery galleryTmp = (Gallery)target;
				galleryTmp.setAdapter(null);
				galleryTmp.clearAnimation();
			}else if(target instanceof ListView){
				ListView listTmp = (ListView)target;
				listTmp.setAdapter(null);
			}
		}
	}



	@Override
	public void startActivity(Intent intent){
		// An intent whose action is anything other than ACTION_VIEW, including no action at all,
		// disables the pause flag so the music keeps playing through the coming onPause.
		// ACTION_VIEW intents leave the flag set, and the music pauses.
		if(!Intent.ACTION_VIEW.equals(intent.getAction())){
			this.disablePauseFlag();
		}
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent,int requestCode){
		// Same rule as startActivity.
		if(!Intent.ACTION_VIEW.equals(intent.getAction())){
			this.disablePauseFlag();
		}
		super.startActivityForResult(intent, requestCode);
	}

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The button sound plays for any menu item before dispatch. The settings screen is opened
    	// through the overridden startActivity, so the music keeps playing.
    	playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
    	
        switch (item.getItemId()) {
            case R.id.seting:
                startActivity(new Intent(getApplicationContext(), DressUpSetting.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

	
	
	/**
	 * Decodes a resource when resourceId > 0, otherwise the file <filesDir>/<fileName>.png. The
	 * result is stretched to exactly width x height, so the aspect ratio may change. For example,
	 * 300x400 scaled to 150x100 gives scaleX 0.5 and scaleY 0.25. Returns null when neither a
	 * resource nor a file name is given, or when the image cannot be decoded.
	 */
	protected Bitmap loadScaledBitmap(int resourceId,String fileName,int width,int height){

		Bitmap result = null;
		if(resourceId > 0 || !TextUtils.isEmpty(fileName)){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			// Above API level 10, images decode at four bytes per pixel; older levels use
			// ARGB_4444, which halves the memory at a lower colour depth.
			if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			}else{
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			}

			Bitmap base = null;

			if(resourceId > 0){
				base = BitmapFactory.decodeResource(getResources(), resourceId, options);
			}else{
				base = BitmapFactory.decodeFile(this.getFilesDir()+"/"  +fileName + ".png", options);
			}
			// A failed decode returns null here, before the scaling step can divide by its size.
			if(base == null){
				return null;
			}

			int originalX = base.getWidth();
			int originalY = base.getHeight();

			float scaleX = (float)width/(float)originalX;
			float scaleY = (float)height/(float)originalY;


			Matrix m = new Matrix();
			m.postScale(scaleX, scaleY);

			// The filter flag is true, so the stretched result is smoothed rather than sampled by
			// nearest pixel.
			result = Bitmap.createBitmap(base, 0, 0, originalX , originalY , m, true);
		}
		return result;
	}


	protected void setShopId(int shopId){
		// All the accessors below use the same private file. The mode 0 that some of them pass is
		// the value of MODE_PRIVATE, so they all share one file. Each write is committed
		// synchronously.
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(shopIdKey, shopId);
		editor.commit();
	}

	/**
	 * Returns 0 when no shop ID has been stored.
	 */
	protected final int getShopId(){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		return settings.getInt(shopIdKey, 0);
	}


	protected void setBuyAuth(int buyAuth){
		SharedPreferences settings = getSharedPreferences("RagazzA3", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(buyAuthKey, buyAuth);
		editor.commit();
		
	}

	protected final int getBuyAuth(){
		SharedPreferences settings = getSharedPreferences("RagazzA3", 0);
		return settings.getInt(buyAuthKey, 0);
	}

	protected void setBaseDate(int baseDate){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("BASE_DATE", baseDate);
		editor.commit();
		
	}

	/**
	 * A value of 0 means no date has been loaded yet, and onResume uses that to trigger
	 * loadServerDate.
	 */
	protected final int getBaseDate(){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		return settings.getInt("BASE_DATE", 0);
	}


	protected void setRate(float rate){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("RATE", rate);
		editor.commit();
	}
	

	protected void setExpMessage(String message){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("EXP_MESSAGE", message);
		editor.commit();
		
	}

	protected final String getExpMessage(){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		// When nothing is stored, the default is six zeros separated by '#'.
		return settings.getString("EXP_MESSAGE", "0#0#0#0#0#0");
	}
	
	
	protected void setUploadNo(String uploadNo){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("UPLOAD_NO", uploadNo);
		editor.commit();
		
	}

	protected final String getUploadNo(){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		return settings.getString("UPLOAD_NO", "");
	}
	
	protected void setPayload(String payload){
		SharedPreferences settings = getSharedPreferences("RagazzA3", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PAYLOAD", payload);
		editor.commit();
		
	}

	protected final String getPayload(){
		SharedPreferences settings = getSharedPreferences("RagazzA3", 0);
		return settings.getString("PAYLOAD", "");
	}
	

	
	protected final void setGirlId(String girlId){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(girlIdKey, girlId);
		editor.commit();
	}

	protected final String getGirlId(){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		return settings.getString(girlIdKey, "");
	}

	protected void setItemIdx(int itemIdx){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(itemIdxKey, itemIdx);
		editor.commit();
	}

	protected final int getItemIdx(){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		return settings.getInt(itemIdxKey, 0);
	}

	protected void setResultValue(int result){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(resultKey, result);
		editor.commit();
	}

	/**
	 * Reads the value written by setResultValue.
	 */
	protected final int getResult(){
		SharedPreferences settings = getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
		return settings.getInt(resultKey, 0);
	}
	
	

	
	protected void setPurchasedItems(int purchasedItems){
		SharedPreferences settings = getSharedPreferences("RagazzA3", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(purchasedItemsKey, purchasedItems);
		editor.commit();
		
	}

	
	protected final boolean isAdFree(){
        return preferences!=null ? preferences.getBoolean(adFreeKey, false) : false;
	}
	
	protected final boolean isSimpleMode(){
        return preferences!=null ? preferences.getBoolean(simpleKey, false) : false;
	}
	
	/**
	 * Goes through the overridden startActivity, so the music is not paused.
	 */
	protected void openPurchasePoint(){
		  startActivity(new Intent(getApplicationContext(), PurchasePointActivity.class));
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pressing back keeps the music playing through the onPause that follows.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			disablePauseFlag();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void  onResume(){
		
		super.onResume();
		// preferences is assigned in onCreate, which runs before onResume. With the restart
		// setting on, the screen finishes without touching the music or the server date.
		if(preferences.getBoolean(DressUpSetting.restartKey, false)){
			finish();
		}else{
			if(!fromOtherScreen){
				MusicApplication application = (MusicApplication)getApplication();
				application.resumeBgm();
				application.setInForeground(true);
			}
			
			
			// loadServerDate stores either the server's value or today's date, so later resumes
			// skip this unless the stored value is 0.
			if(this.getBaseDate() == 0){
				this.loadServerDate();
			}
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();

		MusicApplication application = (MusicApplication)getApplication();
		if(pauseMusicOnPause){
			application.pauseBgm();
		}
		// Reset after every pause, so a flag cleared by navigation affects only this one pause;
		// the foreground state is cleared in either case.
		pauseMusicOnPause = true;
		application.setInForeground(false);
	}
	
	
	/**
	 * Switching is delegated to the application object, which outlives individual screens, so the
	 * track can continue across activities.
	 */
	protected void playBgm(int bgmId){
		((MusicApplication)getApplication()).switchBgm(bgmId);
	}

	protected void setMusicVolume(int volume){
		((MusicApplication)getApplication()).setMusicVolume(volume);
	}
		

	@Override
	protected void  onRestart(){
		
		super.onRestart();

	}


	public void logMemoryUsage(){
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo ();
        ((ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        long availableMegs = mi.availMem;  
        long nativeUsageMegs = Debug.getNativeHeapAllocatedSize();
        long free = Runtime.getRuntime().freeMemory();
		long total = Runtime.getRuntime().totalMemory();
		long used = total - free;
		long javaUsageMegs = nativeUsageMegs + used;
		
	}

	/**
	 * Expects the view's drawable to be a BitmapDrawable, because the cast throws otherwise. The
	 * view is cleared before the bitmap is recycled so that it never draws a recycled bitmap, and
	 * a bitmap that is already recycled is left alone.
	 */
	public void recycleImageView(ImageView target){
		if(target.getDrawable() != null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable)target.getDrawable();
			Bitmap targetBitmap = bitmapDrawable.getBitmap();
			target.setImageDrawable(null);
			if(targetBitmap != null && !targetBitmap.isRecycled()){
				targetBitmap.recycle();
			}
		}
	}


	public boolean isNetworkAvailable(){
		ConnectivityManager connectivityManager = 
				(ConnectivityManager) getSystemService(
						Context.CONNECTIVITY_SERVICE 
				); 
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
		
		
		// Returns false when there is no active network.
		return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager.getActiveNetworkInfo().isAvailable() : false;
	}
	
	public void playSoundEffect(int soundType){
		// A missing sound setting counts as enabled.
		if(preferences.getBoolean(DressUpSetting.seKey, true)){
			((MusicApplication)getApplication()).playSe(soundType);
		}
	}
	
	/**
	 * An empty or null name returns 0 without a lookup. A non-empty name that matches no drawable
	 * throws.
	 */
	protected int getDrawableResId(String name){
		int result = 0;
		if(!TextUtils.isEmpty(name)){
			result = getResources().getIdentifier(name, "drawable", getPackageName());
			if(result == 0){
				throw new RuntimeException("Resouce Not Found = "+name);
			}
		}
		return result;
	}
	
	protected boolean isAndroidIdMissing(){
		// True when the secure ANDROID_ID setting reads as null.
		return android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) == null;
	}
	
	
	public void loadServerDate(){

		  try{
			  
			  // The request runs synchronously on the calling thread. Relaxing the thread policy
			  // to permit everything allows this network access when onResume calls it on the main
			  // thread.
			  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			  StrictMode.setThreadPolicy(policy); 
			  
			  //新しいHttpClientを初期化
			  HttpClient client = new DefaultHttpClient();
			  
			  //サーバーのURLを取得
			  String url = "https://server.example/client/RagazzA13/loaddate.php";
			  
			  HttpPost httpPost = new HttpPost(url);
			  
			  MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			  entity.addPart("ID", new StringBody("YOUR_ID"));
			  entity.addPart("PASS", new StringBody("YOUR_PASS"));
			  httpPost.setEntity(entity);
			  
			  // The connect and read timeouts are both 1000 ms.
			  HttpConnectionParams.setConnectionTimeout(client.getParams(), 1000);
			  HttpConnectionParams.setSoTimeout(client.getParams(), 1000);
			  HttpResponse httpResponse = client.execute(httpPost);
			  
			  //処理結果をステータスコードを取得
			  int responseCode = httpResponse.getStatusLine().getStatusCode();
			  
			  // A status other than 200 falls through to the local fallback below.
			  if(responseCode == HttpStatus.SC_OK) {
			    //サーバーからの応答を取得
			    InputStream in = httpResponse.getEntity().getContent();
			    BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			    StringBuilder sb = new StringBuilder();
			    String line="";
			    while((line = br.readLine())!= null){
				      sb.append(line);
			    }
			    
			    // The body's lines are joined and split on commas: the first field becomes the
			    // base date and the second the rate. For example, "100,0.8" stores 100 and 0.8. A
			    // body with fewer than two fields, or with fields that do not parse, throws; the
			    // exception is caught and the fallback runs.
			    String[] splitData = sb.toString().split(",");
			    setBaseDate(Integer.parseInt(splitData[0]));
			    setRate(Float.parseFloat(splitData[1]));
			    // Returning here skips the fallback.
			    return;
			  }
			} catch(Exception e) {
			  e.printStackTrace();
			}
			

			// Fallback: the current date in the "JST" zone, formatted as yyyyMMdd, is stored as an
			// eight-digit int, with a rate of 1.
			Calendar calendar = Calendar.getInstance();
	        calendar.setTimeZone(TimeZone.getTimeZone("JST"));

	        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	        sdf.setTimeZone(TimeZone.getTimeZone("JST"));
	        setBaseDate(Integer.parseInt(sdf.format(calendar.getTime())));
	        setRate(1F);
	}
	

	@SuppressLint("NewApi")
	protected void setViewAlpha(View target,float alpha){
	     // On API level 10 or lower, a zero-duration AlphaAnimation with fillAfter holds the view
	     // at the given alpha; newer levels set the alpha directly.
	     if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
	    	 AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
	    	 alphaAnimation.setDuration(0);
	    	 alphaAnimation.setFillAfter(true);
	    	 target.startAnimation(alphaAnimation);
	     }else{
	    	 target.setAlpha(alpha);
	     }
	}

	

	protected void loadItemImage(ImageView imageView,ItemModel item){
		

		// A positive thumbnail ID selects a bundled resource. Otherwise the PNG named by
		// getThumbnailName is read from internal storage.
		if(item.getThumbnailId() > 0){
			imageView.setImageResource(item.getThumbnailId());
		}else{
			float density = getResources().getDisplayMetrics().density;
	        // Tablets use a fixed density of 2.25 whatever the screen reports.
	        if(((MusicApplication)getApplication()).isTablet()){
	        	density = 2.25F;
	        }
	        
	        // Files are stored for density 1.5 and scaled to the display density
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inPurgeable = true;
	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	        Bitmap bitmap = BitmapFactory.decodeFile(imageView.getContext().getFilesDir() +"/"+ item.getThumbnailName()+".png", options);
	        // The scale factor is density / 1.5, applied to the decoded size. At density 3.0 a
	        // 100x60 file becomes 200x120, and on a tablet at 2.25 it becomes 150x90. A missing or
	        // undecodable file leaves the view with no image.
	        Bitmap scaledBitmap = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, Math.round(options.outWidth * (density/1.5F)), Math.round(options.outHeight*(density/1.5F)), true);
	        imageView.setImageBitmap(scaledBitmap);
		}
	}
	

	
	@Override
	protected void onStart() {
		super.onStart();

	
		Tracker tracker = ((MusicApplication) getApplication()).getTracker();
		// Each screen sends a screen-view hit named by its concrete class, so subclasses are
		// reported separately.
		tracker.setScreenName(this.getClass().getName());
		tracker.send(new HitBuilders.AppViewBuilder().build());
	    
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@SuppressLint("NewApi")
    void setMenuKeyFlag(Window window, boolean flag) {
        try {
            int flagNeedsMenuKey = WindowManager.LayoutParams.class
                    .getField("FLAG_NEEDS_MENU_KEY").getInt(null);
            if (flag) {
                window.addFlags(flagNeedsMenuKey);
            } else {
                window.clearFlags(flagNeedsMenuKey);
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        
        // On API levels 11 to 13 the action bar is also stripped of its icon and title and made
        // transparent, which onCreate does only from API 14.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {  
			getActionBar().setDisplayShowHomeEnabled(false);  
			getActionBar().setDisplayShowTitleEnabled(false); 
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		}
        
        
        
    }
	
	protected String getTiltStatement(int tiltStatementIndex){
		// The resource name is TILT_STATEMENT followed by the index, so 3 gives TILT_STATEMENT3;
		// an index with no matching string throws.
		int id = getResources().getIdentifier("TILT_STATEMENT"+tiltStatementIndex, "string", getPackageName());
		if(id == 0){
			throw new RuntimeException("AgitatePtn Not Found = "+tiltStatementIndex);
		}
		return getString(id);
	}
	
	

	protected SpannableString makeStrikethrough(String target){
		SpannableString spannableString = new SpannableString(target);
		// The span covers the whole text, so an empty string gets a zero-length span.
		spannableString.setSpan(new StrikethroughSpan(), 0, target.length(), 0);
		return spannableString;
	}

	
	
}
