/*
 * Robolectric tests for the splash screen, the package's launch activity. The first launch empties
 * the app's pdfreader folder and records isUserComingFirstTime, while later launches keep its
 * files. The viewer then opens after a delay that stopping the screen suspends.
 */
package com.syvemex.pharmacy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

// The first run's clean-up comes first, before the log file is opened, as on a device.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launchCleansUpOnFirstRunThenOpensViewer() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/storage").toAbsolutePath());
		File appFolder = new File("target/storage/pdfreader/e178c89ac8eaae9714d66c71ef93178f");
		appFolder.mkdirs();
		File old = new File(appFolder, "old.pdf");
		old.createNewFile();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.syvemex.pharmacy");
		// Proves the manifest makes SplashActivity the launch entry.
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		// old.pdf is gone after the first launch, and the stored flag then marks later launches as
		// not first.
		assertFalse(old.exists());
		assertTrue(app.getSharedPreferences("com.syvemex.pharmacy", Context.MODE_PRIVATE).getBoolean("isUserComingFirstTime", false));

		File kept = new File(appFolder, "kept.pdf");
		kept.createNewFile();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The second launch sees the flag and leaves kept.pdf alone.
		assertTrue(kept.exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Still open at 5 seconds, the splash starts the viewer within one more second, so the
		// delay is over 5 and at most 6 seconds.
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(CustomPDFViewerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Logs.log lives in the same app folder and must hold the line logged on entering the
		// splash.
		String log = new String(Files.readAllBytes(new File(appFolder, "Logs.log").toPath()));
		assertTrue(log.contains("Enter in splash"));
	}

	@Test
	public void leavingSplashStopsViewerLaunchUntilItComesBack() {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/storage").toAbsolutePath());
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// Stopped for 6 seconds, longer than the delay, the splash starts nothing.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// Restarting and resuming arms the delay again, so 6 more seconds open the viewer.
		assertEquals(CustomPDFViewerActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
