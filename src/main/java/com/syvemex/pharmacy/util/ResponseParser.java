package com.syvemex.pharmacy.util;

import java.io.File;

public class ResponseParser {

	/**
	 * The sign-in server replies "authenticated" for a known user and password; any other reply
	 * is a failure.
	 */
	public static boolean parseAuthenticateUserResponse(String response) {
		// Surrounding whitespace is ignored. null, "Authenticated" and any other text count as
		// failure.
		return response != null && response.trim().equals("authenticated");
	}

	/** Deletes the folder with everything in it. */
	public static boolean deleteDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Subfolders are emptied first, since delete() fails on a folder that isn't
					// empty. Only the last delete's result is returned.
					deleteDirectory(file);
				} else {
					file.delete();
				}
			}
		}
		return directory.delete();
	}
}
