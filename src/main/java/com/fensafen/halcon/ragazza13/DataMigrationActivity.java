/*
 * Shows the data-migration web page in a WebView that has JavaScript and pinch zoom enabled, with
 * a close button wired to FinishClickListener. The page URL carries a language code, a device
 * identifier and the app edition as query parameters, and caching is turned off. The back key
 * steps back through the page history while history exists; the menu key is swallowed.
 */
package com.fensafen.halcon.ragazza13;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

public class DataMigrationActivity extends BaseActivity {
	
	WebView webView;
    private MigrationWebViewClient webClient;

	@Override
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GINGERBREAD_MR1 is API 10, the same threshold as the literal check used in the other
        // screens.
        if ((android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) && (this.getActionBar() != null)) {
        	this.getActionBar().hide();
        }
        setContentView(R.layout.data_migration); 

        View button;
       	button = findViewById(R.id.closeButton);
       	button.setOnClickListener(new FinishClickListener(this));
        
        webView = (WebView) findViewById(R.id.WebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
    	settings.setLoadWithOverviewMode(true);
    	settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    	settings.setBuiltInZoomControls(true);
    	// Pinch zoom stays on while the on-screen zoom buttons are hidden; this setter needs API
    	// 11, which is why NewApi is suppressed.
    	settings.setDisplayZoomControls(false);
        Locale defaultLocale = Locale.getDefault();  
        TelephonyManager telephonyManager =((TelephonyManager)getSystemService(TELEPHONY_SERVICE)); ;
        String modelId = telephonyManager.getDeviceId();
        // getDeviceId can return null, for example on a device without telephony, and Build.SERIAL
        // is used in that case.
        if (modelId == null) {
        	modelId = Build.SERIAL;
        }
        	 
        String locale;
        // Locale.JAPAN needs both language ja and country JP, so a ja locale with no country, or
        // any other country, gets en.
        if (defaultLocale.equals(Locale.JAPAN)) {
        	locale = "ja";
        } else {
        	locale = "en";
        }
        String url = "https://app.example/client/RagazzA13/datashift/";
        // For example, language ja and identifier ID1 give the query
        // index.php?LANG=ja&MODELID=ID10S&APPVERSION=Free, with 0S appended directly to the
        // identifier.
        url = url + "index.php?LANG=" + locale + "&MODELID=" + modelId + "0S" + 
                 "&APPVERSION=" + "Free";
        
        // LOAD_NO_CACHE makes every load go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
        webClient = new MigrationWebViewClient(this);
        webView.setWebViewClient(webClient);  
        webView.setVerticalScrollbarOverlay(true);
        webView.loadUrl(url); 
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
    	   webView.resumeTimers();
    	   webView.stopLoading();
    	   webView.setWebChromeClient(null);
    	   webView.setWebViewClient(null);
    	   webClient = null;
    	   webView = null;
       }
       super.onDestroy();
       Thread.interrupted();
    }
	

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode()==KeyEvent.KEYCODE_MENU) {
				return true;
			}
			else if ((event.getKeyCode()==KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
				webView.goBack();
				return false;
			}
			
		}
		return super.dispatchKeyEvent(event);
	}	


}
