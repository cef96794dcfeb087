package com.syvemex.pharmacy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the app's shared preferences; setContext must be called before they are read.
 */
public class OneComAppPrefs {

	private static Context context;
	private static OneComAppPrefs singleInstance;

	public static void setContext(Context c) {
		// Keeps only the application context, so an activity passed in isn't held by this static
		// field.
		context = c.getApplicationContext();
	}

	public static OneComAppPrefs getSingleInstance() {
		if (singleInstance == null) {
			singleInstance = new OneComAppPrefs();
		}
		return singleInstance;
	}

	public SharedPreferences getAppPrefs() {
		return context.getSharedPreferences("com.syvemex.pharmacy", Context.MODE_PRIVATE);
	}
}
