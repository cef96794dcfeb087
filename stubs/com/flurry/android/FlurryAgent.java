// Stand-in for the Flurry analytics library: the released versions lack onStartSession(Context,
// String). The calls do nothing; nothing is reported anywhere.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static void setReportLocation(boolean reportLocation) {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
