/*
 * Holds one search result, made of the search text, a page number and two arrays of RectF boxes,
 * together with a static slot where the current result is set and read back.
 */
package com.syvemex.pharmacy.activity;

import android.graphics.RectF;

/**
 * Search Task Class
 */
class SearchTaskResult {
	public final String searchText;
	public final int pageNumber;
	public final RectF[] searchBoxes;
	public final RectF[] searchBoxes1;

	SearchTaskResult(String _searchText, int _pageNumber, RectF[] _searchBoxes, RectF[] _searchBoxes1) {
		searchText = _searchText;
		pageNumber = _pageNumber;
		searchBoxes = _searchBoxes;
		searchBoxes1 = _searchBoxes1;
	}

	/**
	 * Holds one result at a time: set replaces it, and get returns null until set has been called.
	 */
	private static SearchTaskResult singleton;

	public static SearchTaskResult get() {
		return singleton;
	}

	public static void set(SearchTaskResult r) {
		singleton = r;
	}
}
