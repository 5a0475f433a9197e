/*
 * Drives the migration WebView. Only URLs whose host equals the one fixed host load inside it;
 * shouldOverrideUrlLoading returns true for any other host, or none, so those are not loaded here.
 * A load error replaces the page with about:blank, and an SSL error finishes the activity.
 */
package com.fensafen.halcon.ragazza13;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MigrationWebViewClient extends WebViewClient {
    final DataMigrationActivity activity;
    ProgressDialog progressDialog = null;

    public MigrationWebViewClient(DataMigrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String host = Uri.parse(url).getHost();
        // URLs without a host are handled outside the WebView as well
        return !"web.example".equals(host);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Loads into activity.webView, not the view argument, so this clears the failing page only
        // when this client is set on that WebView.
        activity.webView.loadUrl("about:blank");
    }

    /**
     * SSLエラーの場合
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        activity.finish();
    }
}
