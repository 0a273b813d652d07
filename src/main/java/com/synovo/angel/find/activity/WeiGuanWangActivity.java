/*
 * Shows a single full-screen WebView that loads AngelAPI.WEB_GW_URL.
 */
package com.synovo.angel.find.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synovo.angel.AngelAPI;
import com.synovo.angel.base.BaseActivity;

/**
 * The maker's web page, opened from the Find tab.
 */
public class WeiGuanWangActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(AngelAPI.WEB_GW_URL);
	}
}
