package com.syvemex.pharmacy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.syvemex.pharmacy.R;
import com.syvemex.pharmacy.util.OneComAppPrefs;

/**
 * Form screen for first name, last name and email. Submit checks that no field is blank after
 * trimming, then stores the three values and closes the screen; No Thanks closes the screen.
 */
public class DataCaptureScreen extends Activity implements View.OnClickListener{
	
	private EditText		firstName,lastName,email;
	private Button 			submit,noThanks;
	private boolean isTablet;
	private int width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datacapturescreen);
		this.isTablet = getResources().getBoolean(R.bool.isTablet);
		DisplayMetrics metrics = getResources().getDisplayMetrics(); 
		this.width = metrics.widthPixels;
		
		CustomPDFViewerActivity.LOG.info("In Data Capture Screen");
		initUI();
	}
	
	
	private void initUI() {
		firstName = (EditText)findViewById(R.id.firstName);
		lastName = (EditText)findViewById(R.id.lastName);
		email = (EditText)findViewById(R.id.emailid);
		// Input width is a share of the full screen width: half on tablets, 80% on phones, e.g.
		// 1280 px gives 640 and 720 px gives 576.
		if(isTablet){
			firstName.getLayoutParams().width = (int)(width*0.5);
			lastName.getLayoutParams().width = (int)(width*0.5);
			email.getLayoutParams().width = (int)(width*0.5);
		}else{
			firstName.getLayoutParams().width = (int)(width*0.8);
			lastName.getLayoutParams().width = (int)(width*0.8);
			email.getLayoutParams().width = (int)(width*0.8);			
		}
		submit = (Button)findViewById(R.id.btn_submit);
		submit.setOnClickListener(this);
		noThanks = (Button)findViewById(R.id.btn_nothanks);
		noThanks.setOnClickListener(this);		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		 FlurryAgent.setReportLocation(true);
		 // The analytics session runs from onStart to onStop, so each start is paired with the end
		 // in onStop.
		 FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}


	@Override
	public void onClick(View v) {
		if(v==submit){
			/**
			 * Do Validations
			 */
			String fName = firstName.getText().toString().trim();
			String lName = lastName.getText().toString().trim();
			String emailId = email.getText().toString().trim();
			
			// Whitespace-only input counts as empty because of the trim. When all three fields are
			// filled they are kept in the app's preferences and the screen closes.
			if(fName.length() <= 0 || lName.length() <= 0 || emailId.length() <= 0){
				Toast.makeText(this, "All fields are mandatory", Toast.LENGTH_LONG).show();
			}else{
				OneComAppPrefs.getSingleInstance().getAppPrefs().edit().putString("firstName", fName)
						.putString("lastName", lName).putString("email", emailId).commit();
				finish();
			}
		}else if(v==noThanks){
			finish();
		}
		
	}

}
