/*
 * Robolectric tests for the login screen against a real HTTP sign-in server on a free loopback
 * port, holding the single account anna with password secret. They cover a good login, a wrong
 * password, a blank user name and the forgot-password link. AsyncTasks run inline and each login
 * idles the main looper, so the request and its results finish before the asserts.
 */
package com.syvemex.pharmacy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.syvemex.pharmacy.AppDelegate;
import com.syvemex.pharmacy.R;
import com.syvemex.pharmacy.constants.Constants;
import com.syvemex.pharmacy.util.OneComAppPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and SERVER_URL, a plain static field, is then
		// pointed at that port before any request.
		server = SignInServer.start(0, Collections.singletonMap("anna", "secret"));
		Constants.SERVER_URL = "http://localhost:" + server.getAddress().getPort();
		OneComAppPrefs.setContext(RuntimeEnvironment.getApplication());
		// Runs each AsyncTask body on the calling thread instead of a pool, so the network call
		// finishes inside the click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		// A delay of 0 closes the listener at once.
		server.stop(0);
	}

	private LoginScreen launch(String forgotPasswordUrl) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginScreen.class)
				.putExtra("LoginText1", "Welcome").putExtra("LoginText2", "Sign in").putExtra("UserName", "User")
				.putExtra("Password", "Password").putExtra("ForgotPasswordUrl", forgotPasswordUrl);
		return Robolectric.buildActivity(LoginScreen.class, intent).setup().get();
	}

	private void login(LoginScreen screen, String user, String password) {
		((EditText) screen.findViewById(R.id.edit_username)).setText(user);
		((EditText) screen.findViewById(R.id.edit_password)).setText(password);
		screen.findViewById(R.id.btn_login).performClick();
		// Delivers the work queued on the main thread, such as the result dialog or the finish.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rightAccountLogsIn() {
		// A non-null cache before the login lets the test prove that a good login clears it to
		// null, so the PDF list loads again.
		CustomPDFViewerActivity.pdfInfoCache = new ArrayList<String>();
		LoginScreen screen = launch("");
		// The padded " anna " still signs in, so the user name is trimmed before it is sent.
		login(screen, " anna ", "secret");
		// A good login sets result code 1, stores isLogin as 1 and turns on the application's
		// refresh flag.
		assertEquals(1, shadowOf(screen).getResultCode());
		assertEquals(1, screen.getSharedPreferences("com.syvemex.pharmacy", Context.MODE_PRIVATE).getInt("isLogin", 0));
		assertTrue(((AppDelegate) screen.getApplication()).isRefresh());
		assertNull(CustomPDFViewerActivity.pdfInfoCache);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wrongPasswordShowsInvalidCredentials() {
		LoginScreen screen = launch("");
		login(screen, "anna", "wrong");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Invalid Credentials", shadowOf(alert).getTitle().toString());
		assertTrue(alert.isShowing());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void blankUserNameAsksForCredentialsWithoutRequest() {
		LoginScreen screen = launch("");
		login(screen, "   ", "secret");
		assertEquals("Please provide valid credentials.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The warning must be the only dialog ever shown for a blank user name.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void forgotPasswordOpensPageOrIsHidden() {
		LoginScreen screen = launch("http://localhost/forgot");
		screen.findViewById(R.id.forgotPassword).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://localhost/forgot", next.getStringExtra("url"));

		// An empty ForgotPasswordUrl hides the link with GONE, so it takes no layout space either.
		assertEquals(View.GONE, launch("").findViewById(R.id.forgotPassword).getVisibility());
	}
}
