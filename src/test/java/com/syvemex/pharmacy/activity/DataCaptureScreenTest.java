/*
 * Robolectric tests for the data-capture form. Each one fills the first name, last name and email
 * fields and presses submit or "no thanks", then checks the toast, the stored preferences and
 * whether the screen closes.
 */
package com.syvemex.pharmacy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.syvemex.pharmacy.R;
import com.syvemex.pharmacy.util.OneComAppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataCaptureScreenTest {

	private DataCaptureScreen screen;
	private SharedPreferences prefs;

	@Before
	public void launch() {
		// The prefs singleton reads its static context, so setContext must come before
		// getAppPrefs.
		OneComAppPrefs.setContext(RuntimeEnvironment.getApplication());
		prefs = OneComAppPrefs.getSingleInstance().getAppPrefs();
		screen = Robolectric.buildActivity(DataCaptureScreen.class).setup().get();
	}

	private void submit(String firstName, String lastName, String email) {
		((EditText) screen.findViewById(R.id.firstName)).setText(firstName);
		((EditText) screen.findViewById(R.id.lastName)).setText(lastName);
		((EditText) screen.findViewById(R.id.emailid)).setText(email);
		screen.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void blankFieldShowsToastAndStoresNothing() {
		// A last name of only spaces must count as blank: the toast shows, no first name is stored
		// and the screen stays open.
		submit("Ann", "   ", "ann@mail.example");
		assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("firstName"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void filledFormIsStoredAndCloses() {
		// " Ann " comes back as "Ann", so the fields are trimmed before saving; the unpadded email
		// is stored unchanged.
		submit(" Ann ", "Lee", "ann@mail.example");
		assertEquals("Ann", prefs.getString("firstName", null));
		assertEquals("Lee", prefs.getString("lastName", null));
		assertEquals("ann@mail.example", prefs.getString("email", null));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noThanksCloses() {
		// "No thanks" closes the screen without any field being filled.
		screen.findViewById(R.id.btn_nothanks).performClick();
		assertTrue(screen.isFinishing());
	}
}
