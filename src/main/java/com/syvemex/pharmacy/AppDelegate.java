package com.syvemex.pharmacy;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application. Keeps the refresh flag that a login sets so the PDF list loads again.
 */
public class AppDelegate extends Application {

	private boolean refresh;

	/**
	 * Needs the ACCESS_NETWORK_STATE permission. False when there is no active network or it is
	 * not connected.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}
}
