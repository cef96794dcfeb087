package com.syvemex.pharmacy.util;

/**
 * One flag for the whole process, not one per adapter.
 */
public class LazyListAdapter {

	/** True while the PDF list downloads. */
	public static boolean isDownloading = false;
}
