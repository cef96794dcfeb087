/*
 * Robolectric tests for the instructions screen. It loads the bundled Instructions.html, its close
 * button returns to the PDF viewer, the page's AndroidFunction bridge mails the zipped log, and
 * the full-screen ad appears only on a later resume. External storage is pinned to target/storage,
 * so the log, zip and ad files land in the build folder.
 */
package com.syvemex.pharmacy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.syvemex.pharmacy.R;
import com.syvemex.pharmacy.constants.Constants;
import com.syvemex.pharmacy.util.OneComAppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class InstructionsScreenTest {

	@Before
	public void pinStorage() {
		OneComAppPrefs.setContext(RuntimeEnvironment.getApplication());
		// Constants reads the storage directory once, when the class first loads, so this pin must
		// be in place before any of its paths is used.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/storage").toAbsolutePath());
	}

	@Test
	public void closeReturnsToViewer() {
		InstructionsScreen screen = Robolectric.buildActivity(InstructionsScreen.class).setup().get();
		WebView page = screen.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/Instructions.html", shadowOf(page).getLastLoadedUrl());
		screen.findViewById(R.id.close_button).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(CustomPDFViewerActivity.class.getName(), next.getComponent().getClassName());
		// The viewer is started with the string "true" as flag and with only
		// FLAG_ACTIVITY_CLEAR_TOP, which drops the screens above an existing viewer instead of
		// stacking a new one.
		assertEquals("true", next.getStringExtra("flag"));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void sendLogsMailsZippedLog() throws Exception {
		InstructionsScreen screen = Robolectric.buildActivity(InstructionsScreen.class).setup().get();
		WebView page = screen.findViewById(R.id.webView1);
		((InstructionsScreen.MyJavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidFunction")).sendLogs();

		// sendLogs starts a chooser, so the ACTION_SEND intent sits inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Logs Attachment", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Device Type:Android Phone\nAndroid Version:35\nAppVersion:1.0\n"));
		Uri zipUri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream extra points at a zip whose Logs.log entry must hold the line logged on
		// entering the screen.
		try (ZipFile zip = new ZipFile(zipUri.getPath())) {
			String log = new Scanner(zip.getInputStream(zip.getEntry("Logs.log"))).useDelimiter("\\A").next();
			assertTrue(log.contains("Entered in instruction screen"));
		}
	}

	@Test
	public void fullScreenAdShowsOnlyWhenNotDisplayedYet() throws Exception {
		new File(Constants.BIG_IMAGE_PATH).mkdirs();
		try (FileOutputStream out = new FileOutputStream(Constants.BIG_IMAGE_PATH + "/ad.png")) {
			// A 4 by 4 PNG is enough: FullScreenDialog decodes the first file of the ad folder, so
			// the folder must not be empty.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ActivityController<InstructionsScreen> controller = Robolectric.buildActivity(InstructionsScreen.class).setup();
		// The first setup shows no dialog; only the pause and resume that follow must show it.
		assertNull(ShadowDialog.getLatestDialog());
		controller.pause().resume();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
