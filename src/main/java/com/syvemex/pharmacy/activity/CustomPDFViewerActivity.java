package com.syvemex.pharmacy.activity;

import android.app.Activity;

import com.syvemex.pharmacy.constants.Constants;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import java.io.IOException;
import java.util.List;

/**
 * The PDF viewer screen. Only the shared state that the other screens use is here: the log, the
 * ad flags and the cached PDF lists.
 */
public class CustomPDFViewerActivity extends Activity {

	/** Writes to Logs.log in the app's pdfreader folder, the file that the log mail sends. */
	public static final Logger LOG = Logger.getLogger(CustomPDFViewerActivity.class);

	static {
		// Runs once, when the class loads. If the file can't be opened, the class still loads, but
		// nothing goes to Logs.log. The path is fixed when Constants first loads.
		try {
			LOG.addAppender(new FileAppender(new PatternLayout("%d %-5p %m%n"),
					Constants.EXTERNAL_STORAGE_DIRECTORY + "/pdfreader/e178c89ac8eaae9714d66c71ef93178f/Logs.log"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** True while the full-screen ad must not be shown. */
	public static boolean isAddDisplayed;
	public static boolean isFullAdd;

	/** PDF lists for phones and tablets; null makes them load again. */
	public static List<?> pdfInfoCache;
	public static List<?> pdfInfoArrayCache;
}
