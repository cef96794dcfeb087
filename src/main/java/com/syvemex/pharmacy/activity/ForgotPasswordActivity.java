/*
 * Opens a full-screen WebView on the page whose address comes in the "url" extra, with
 * AppWebViewClient set so links stay inside the view.
 */
package com.syvemex.pharmacy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.syvemex.pharmacy.util.AppWebViewClient;

/**
 * Shows the forgot-password page given in the "url" extra.
 */
public class ForgotPasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new AppWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
