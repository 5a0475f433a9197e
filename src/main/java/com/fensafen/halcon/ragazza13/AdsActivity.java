/*
 * Shows a remote ads page before the title screen. onCreate first fetches the page's HTML on the
 * calling thread; if that fetch fails it goes straight to the title screen. On success it compares
 * the body with the copy saved in the activity's preferences, clears the WebView cache when they
 * differ, and then loads the same URL in a WebView using an AdsWebViewClient. onPageLoaded marks
 * the ads as loaded and starts an ItemDataLoadTask, while onLoadFailed goes to the title screen.
 * Menu and back key presses are swallowed, so this screen can't be left from the keyboard.
 */
package com.fensafen.halcon.ragazza13;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AdsActivity extends BaseActivity {

    /**
     * One URL serves both the direct fetch and the WebView load, so the change check compares
     * against the page that is actually shown.
     */
    static String adsUrl = "https://app.example/apl/RagazzA13/public_android.html";
    private String adsHtml;
    private static String htmlPrefKey = "ADS_HTML";
    WebView webView;
    /**
     * Static, so the value outlives this instance for as long as the process runs; only
     * onPageLoaded sets it.
     */
    private static boolean adsLoaded = false;
    private AdsWebViewClient webClient;

    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActionBar exists only from API 11, so the SDK check must run before the call.
        if ((android.os.Build.VERSION.SDK_INT > 10) && (this.getActionBar() != null)) {
        	this.getActionBar().hide();
        }
        setContentView(R.layout.ads);

        // A non-200 status, an exception or a connect timeout all land here; returning early
        // leaves webView unset.
        if (!fetchAdsHtml()) {
        	openTitle();
        	return;
        }
        
        SharedPreferences settings = this.getPreferences(Context.MODE_PRIVATE);
        String prevAdsHtml = settings.getString(htmlPrefKey, "");

        webView = (WebView)findViewById(R.id.WebView);
        // drop the cached page when the ads content has changed
        if (prevAdsHtml.equals(adsHtml) == false) {
        	// clearCache(true) also removes disk files, so the WebView fetches the new content
        	// instead of serving the old copy; commit writes the new body to preferences before
        	// the method continues.
        	webView.clearCache(true);
        	SharedPreferences.Editor editor = settings.edit();
        	editor.putString(htmlPrefKey, adsHtml);
        	editor.commit();
        }
    	// LOAD_DEFAULT obeys HTTP cache headers, so an unchanged page may still be served from the
    	// cache that survived the check above.
    	webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.getSettings().setJavaScriptEnabled(true);
        webClient = new AdsWebViewClient(this);
        webView.setWebViewClient(webClient);

        webView.setVerticalScrollbarOverlay(true);
        webView.loadUrl(adsUrl);
    }

    final void openTitle() {
		// NewPeopleFlg is always true on this path; finish removes the ads screen from the back
		// stack.
		Intent intent = new Intent(AdsActivity.this.getApplicationContext(), TitleViewActivity.class);
    	intent.putExtra("NewPeopleFlg", true);
		startActivity(intent);
		finish();
    	
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	try {
    		// WebView.onResume is called through reflection, and any exception is ignored.
    		// resumeTimers restarts JavaScript timers for every WebView in the process, not just
    		// this one.
    		WebView.class.getMethod("onResume").invoke(webView);
    	} catch(Exception e){
        }
    	webView.resumeTimers();
    }
        
	@Override
    public void onPause() {
      super.onPause();
      try{
    	  WebView.class.getMethod("onPause").invoke(webView);
      } catch(Exception e){
      }
      webView.pauseTimers();
    }  
    
	@Override
    public void onDestroy() {
       if(webView != null) {
    	   // pauseTimers in onPause is process-wide, so timers are resumed before release to keep
    	   // other WebViews from staying paused.
    	   webView.resumeTimers();
    	   webView.stopLoading();
    	   webView.setWebChromeClient(null);
    	   webView.setWebViewClient(null);
    	   webClient = null;
    	   webView = null;
       }
       super.onDestroy();
       // Thread.interrupted() clears the current thread's interrupt flag.
       Thread.interrupted();
    }

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events for menu and back are consumed; key-up and all other keys reach the
		// default handling.
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			if ((event.getKeyCode()==KeyEvent.KEYCODE_MENU)||(event.getKeyCode()==KeyEvent.KEYCODE_BACK)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}	
	
    void onPageLoaded() {
        adsLoaded = true;
        refreshAds();
    }

    void onLoadFailed() {
        openTitle();
    }

    // 取り込み完了: the count button, which shows i/total, now leads to the title
    void updateInfoCount() {
        Button countButton = (Button) findViewById(R.id.count);
        countButton.setBackgroundResource(R.drawable.info_start_continer);
        // Each click listener gets its own new AdsResultHandler wrapping this activity.
        countButton.setOnClickListener(new AdsCountClickListener(new AdsResultHandler(this)));
    }

    final void refreshAds() {
	   	 // A new task object is built for each refresh, using the base date kept by BaseActivity.
	   	 ItemDataLoadTask itemDataLoadTask = new ItemDataLoadTask(new AdsResultHandler(this), getBaseDate(), this);
	   	 itemDataLoadTask.execute();
   }
	
    // returns true when the ads page answered with 200 and its body was read
    private boolean fetchAdsHtml() {
    	HttpResponse response;
        boolean result = false;
        DefaultHttpClient httpClient = new DefaultHttpClient();
		// Reset first so a failed fetch never leaves an earlier body in adsHtml.
		adsHtml = "";
		try {
            // permitAll lifts StrictMode's network-on-main-thread check, because onCreate calls
            // this method on the UI thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy); 
           HttpGet httpGet = new HttpGet(adsUrl);

            httpGet.setHeader("Connection","Keep-Alive");
            HttpParams params =httpClient.getParams();
            // Only connecting is capped, at 1000 ms; no read timeout is set, so a slow response
            // can still block.
            HttpConnectionParams.setConnectionTimeout(params, 1000);
    		response = httpClient.execute(httpGet);
  			int statusCode = response.getStatusLine().getStatusCode();
  			if (statusCode == HttpStatus.SC_OK) {
  				HttpEntity entity = response.getEntity();
  				adsHtml = EntityUtils.toString(entity, "UTF-8");
  				result = true;
  			}
		} catch (Exception e) {
		} finally {
			// Shutting down in finally releases the client's connections on success, non-200 and
			// exception paths alike.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
    }
}
