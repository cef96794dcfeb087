/*
 * Lets the user sign in with a username and password, with label texts and a forgot-password URL
 * taken from the launching intent. onClick trims the input, checks for a network connection and
 * starts AuthenticUser, which calls PdfServerRequest.authenticateUser on a worker thread. uname,
 * pass and guid are stored as fields in onClick and read by the task, so they must be set before
 * execute. On success the task marks the app for refresh, records the login in preferences, drops
 * the viewer's cached list and closes the screen.
 */
package com.syvemex.pharmacy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.syvemex.pharmacy.AppDelegate;
import com.syvemex.pharmacy.R;
import com.syvemex.pharmacy.util.OneComAppPrefs;
import com.syvemex.pharmacy.util.PdfServerRequest;
import com.syvemex.pharmacy.util.ResponseParser;

public class LoginScreen extends Activity implements View.OnClickListener {

	private EditText userName;
	private EditText password;

	private Button login;
	private Button back;
	private Button forgotPassword;

	/**
	 * Created in onPreExecute and dismissed in onPostExecute, or earlier in the catch block of
	 * doInBackground.
	 */
	private ProgressDialog authenticating;

	public static final String CONNECTION_ERROR_TITLE = "Connection error";
	public static final String SERVER_ERROR_TITLE = "Server error";
	public static final String CONNECTION_ERROR_MESSAGE = "Error occured while connecting to server. \nPlease try again.";
	public static final String SERVER_ERROR_MESSAGE = "Fault error at server.";
	public static final String MSG_OK_TEXT = "OK";
	/**
	 * Taken from the inputs and preferences on each Login click, then read by
	 * AuthenticUser.doInBackground on its worker thread.
	 */
	private String uname;
	private String pass;
	private String guid;

	private OneComAppPrefs appPrefs;
	private boolean isTablet;

	/**
	 * Screen size in pixels from onCreate; initUI uses width to size the fields and margins, and
	 * height is only stored.
	 */
	int width;
	int height;

	private TextView loginTextView1, loginTextView2, userNameTextLabel,
			passwordTextLabel;
	String loginText1, loginText2, unLabel, pssLabel,forgotPassworUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginscreen);
		// isTablet and width must be set before initUI, because initUI reads both.
		this.isTablet = getResources().getBoolean(R.bool.isTablet);
		appPrefs = OneComAppPrefs.getSingleInstance();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
		CustomPDFViewerActivity.LOG.debug("\nEntered in login screen");
		initUI();
		Intent intent = getIntent();
		if (intent != null) {
			loginText1 = intent.getStringExtra("LoginText1");
			loginText2 = intent.getStringExtra("LoginText2");
			unLabel = intent.getStringExtra("UserName");
			pssLabel = intent.getStringExtra("Password");

			loginTextView1.setText(loginText1);
			loginTextView2.setText(loginText2);
			userNameTextLabel.setText(unLabel);
			passwordTextLabel.setText(pssLabel);
			
			// The Forgot Password button is hidden when this extra is the empty string; otherwise
			// the URL is passed on to ForgotPasswordActivity.
			forgotPassworUrl = intent.getStringExtra("ForgotPasswordUrl");
			if(forgotPassworUrl.equals("")){
				forgotPassword.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(true);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	private void initUI() {
		this.login = (Button) findViewById(R.id.btn_login);
		this.login.setOnClickListener(this);
		this.back = (Button) findViewById(R.id.btn_cancel);
		this.back.setOnClickListener(this);
		this.forgotPassword = (Button)findViewById(R.id.forgotPassword);
		this.forgotPassword.setOnClickListener(this);

		loginTextView1 = (TextView) findViewById(R.id.loginText1);
		loginTextView2 = (TextView) findViewById(R.id.loginText2);

		userNameTextLabel = (TextView) findViewById(R.id.lbl_username1);
		passwordTextLabel = (TextView) findViewById(R.id.lbl_password1);

		this.userName = (EditText) findViewById(R.id.edit_username);
		this.password = (EditText) findViewById(R.id.edit_password);

		// Tablet fields take half the width and labels get a left margin of a quarter, so width
		// 1200 gives 600-pixel fields and a 300-pixel margin. Phone fields take 80% with a 10%
		// margin, so width 720 gives 576 and 72.
		if (isTablet) {
			this.userName.getLayoutParams().width = (int) (width * 0.5);
			this.password.getLayoutParams().width = (int) (width * 0.5);

			// On tablets the labels get new LinearLayout params with WRAP_CONTENT in both
			// directions in place of their own; the phone branch below edits the labels' existing
			// params instead.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) (width * 0.25), 0, 0, 0);
			userNameTextLabel.setLayoutParams(params);

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins((int) (width * 0.25), 0, 0, 0);
			passwordTextLabel.setLayoutParams(params1);

		} else {

			this.userName.getLayoutParams().width = (int) (width * 0.8);
			this.password.getLayoutParams().width = (int) (width * 0.8);

			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) userNameTextLabel
					.getLayoutParams();
			params.setMargins((int) (width * 0.1), 0, 0, 0);
			userNameTextLabel.setLayoutParams(params);

			ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) passwordTextLabel
					.getLayoutParams();
			params1.setMargins((int) (width * 0.1), 0, 0, 0);
			passwordTextLabel.setLayoutParams(params1);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sets the same flag as the Cancel button before the screen closes.
		CustomPDFViewerActivity.isAddDisplayed = true;
		finish();
	}

	public void onClick(View v) {

		if (v == this.login) {

			Log.d("In Login", "");

			// Both values are trimmed, so input made only of spaces fails the length check below
			// and shows the credentials alert.
			uname = userName.getText().toString().trim();
			pass = password.getText().toString().trim();
			// Sent along with the credentials; it is "" if no guid has been saved.
			guid = appPrefs.getAppPrefs().getString("guid", "");

			if (uname.length() > 0 && pass.length() > 0) {
				if (((AppDelegate) getApplication()).isNetworkAvailable(getApplicationContext())) {
					CustomPDFViewerActivity.LOG.debug("\nAfter entering username and password webservice call is made to server to authenticateuser");
					// A new task is made for each click, because an AsyncTask instance can only be
					// executed once.
					new AuthenticUser().execute();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Network connection not available.")
							.setTitle(CONNECTION_ERROR_TITLE).setCancelable(false)
							.setPositiveButton(MSG_OK_TEXT, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			} else {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please provide valid credentials.")
						.setCancelable(false)
						.setPositiveButton(MSG_OK_TEXT, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}

		} else if (v == this.back) {
			CustomPDFViewerActivity.isAddDisplayed = true;
			finish();
		}else if(v==forgotPassword){
			Intent intent = new Intent(this,ForgotPasswordActivity.class);
			intent.putExtra("url", forgotPassworUrl);
			startActivity(intent);
			
		}
	}


	/**
	 * Shown only when the trimmed server response is exactly "invalid".
	 */
	private AlertDialog displayErrorAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Invalid Credentials").setMessage("Please provide correct username and password.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		return builder.create();
	}
	
	/**
	 * The server reply is kept in the response field instead of being returned, so onPostExecute
	 * reads the field.
	 */
	private class AuthenticUser extends AsyncTask<Void, Integer, Void>{
		
		String response;
		@Override
		protected void onPreExecute() {
			authenticating = new ProgressDialog(LoginScreen.this);
			authenticating.requestWindowFeature(Window.FEATURE_NO_TITLE);
			authenticating.setMessage("Authenticating......");
			authenticating.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If the call throws, response stays null, and onPostExecute then only dismisses
				// the progress dialog.
				this.response = PdfServerRequest.authenticateUser(uname, pass, guid);
			} catch (Exception e) {
					if (authenticating != null) {
						authenticating.dismiss();
					}
				e.printStackTrace();
				CustomPDFViewerActivity.LOG.debug(e.getMessage());
				CustomPDFViewerActivity.LOG.debug("Exception occured while getting the response of authenticateUser in Login Screen ");
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (authenticating != null) {
				authenticating.dismiss();
			}
			// Possible outcomes: a null response does nothing, "invalid" shows the error alert, a
			// response the parser accepts signs the user in, and any other response leaves the
			// screen open with no message.
			if (response != null) {
				this.response = this.response.trim();
				if (response.equals("invalid")) {
					displayErrorAlert().show();
				} else {
					if (ResponseParser.parseAuthenticateUserResponse(response)) {
						// Returns result code 1 to whichever activity is waiting for a result from
						// this screen.
						LoginScreen.this.setResult(1);
						((AppDelegate) LoginScreen.this.getApplication()).setRefresh(true);
						// isLogin is written to the preferences file named "com.syvemex.pharmacy"
						// through getSharedPreferences, not through appPrefs.
						SharedPreferences prefs = LoginScreen.this.getSharedPreferences("com.syvemex.pharmacy", MODE_PRIVATE);
						prefs.edit().putInt("isLogin", 1).commit();
						CustomPDFViewerActivity.isAddDisplayed = true;
						// Only the cache for this device type is cleared: pdfInfoArrayCache on
						// tablets, pdfInfoCache on phones.
						if (isTablet)
							CustomPDFViewerActivity.pdfInfoArrayCache = null;
						else
							CustomPDFViewerActivity.pdfInfoCache = null;
						LoginScreen.this.finish();
					}
				}
			}
		}
	}
}
