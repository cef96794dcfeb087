// Stand-in for the GCM push registration library, which no registry serves: it gives the
// registration id stored for this app, or "" when the app has none.
package com.google.android.gcm;

import android.content.Context;

public class GCMRegistrar {

	public static String getRegistrationId(Context context) {
		// Unlike GCMRegistrar, it skips the app-version check, which gives "" after an update.
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getString("regId", "");
	}
}
