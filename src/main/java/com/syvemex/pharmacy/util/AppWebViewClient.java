package com.syvemex.pharmacy.util;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * Set on the app's WebViews so that links open inside them rather than in a browser.
 */
public class AppWebViewClient extends WebViewClient {

	/**
	 * The base WebViewClient loads clicked links in this view.
	 */
	public AppWebViewClient(Context context) {
	}
}
