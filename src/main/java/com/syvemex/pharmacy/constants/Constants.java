package com.syvemex.pharmacy.constants;

import android.os.Environment;

public class Constants {

	/**
	 * Read once, when Constants loads, so BIG_IMAGE_PATH and the log path keep the storage folder
	 * of that moment.
	 */
	public static final String EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory().toString();

	/** Folder of the downloaded full-screen ad images. */
	public static final String BIG_IMAGE_PATH = EXTERNAL_STORAGE_DIRECTORY + "/pdfreader/e178c89ac8eaae9714d66c71ef93178f/BigImages";

	/** Address of the sign-in server: this machine unless the server.url property names another. */
	public static String SERVER_URL = System.getProperty("server.url", "http://localhost:8080");
}
