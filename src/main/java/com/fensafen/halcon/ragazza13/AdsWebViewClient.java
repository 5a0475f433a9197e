/*
 * Drives the loading of the ad page in AdsActivity's WebView. A spinner dialog opened in
 * onPageStarted for adsUrl is closed by onPageFinished, onReceivedError or onReceivedSslError.
 * After a finished load the clients are detached and onPageLoaded is called, while an error calls
 * onLoadFailed instead.
 */
package com.fensafen.halcon.ragazza13;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a spinner while adsUrl loads and reports load or SSL failures to the activity.
 */
public class AdsWebViewClient extends WebViewClient {
    final AdsActivity activity;
	ProgressDialog progressDialog = null;
	public AdsWebViewClient(AdsActivity activity) {
		super();
		this.activity = activity;
	}

    /**
     * Returning true keeps the WebView from loading links to the one fixed host compared here;
     * links to any other host return false and load in place.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if(uri.getHost().equals("game-server.example")) {
            return true;
        }
        return false;
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	// The dialog is created only for adsUrl, so other pages show no spinner.
    	if(url.equals(AdsActivity.adsUrl)) {
            progressDialog = new ProgressDialog(view.getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
    	}
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
    	if(url.equals(AdsActivity.adsUrl)) {
            progressDialog.dismiss();
            // Detaching both clients stops further page callbacks from reaching this object and
            // the activity's chrome client once the ad page is shown.
            activity.webView.setWebChromeClient(null);
            activity.webView.setWebViewClient(null);
            activity.onPageLoaded();
    	}
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        progressDialog.dismiss();
        activity.onLoadFailed();
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
        progressDialog.dismiss();
        activity.onLoadFailed();
    }
}
