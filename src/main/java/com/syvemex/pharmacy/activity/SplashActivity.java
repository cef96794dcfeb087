package com.syvemex.pharmacy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.syvemex.pharmacy.R;
import com.syvemex.pharmacy.constants.Constants;
import com.syvemex.pharmacy.util.OneComAppPrefs;
import com.syvemex.pharmacy.util.ResponseParser;

import java.io.File;
import java.net.URL;

public class SplashActivity extends Activity{
	
	private final int SPLASH_DISPLAY_LENGHT = 6000;

	URL url;
	File file;
	SharedPreferences apazinePref;
	public static String key;
	Handler splashHandler;
	Runnable splashTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The clean-up runs before the first log line, so the log file is opened after the old
		// folder is gone.
		doCleanUp();
		CustomPDFViewerActivity.LOG.debug("Enter in splash");
				  
		 // Opens the viewer after a fixed 6000 ms delay and closes the splash so Back does not
		 // come back to it. Leaving the splash first cancels it until the splash comes back.
		 splashHandler = new Handler();
		 splashHandler.postDelayed(splashTask = new Runnable(){
		 @Override
		 public void run() {
			 
			 Intent mainIntent = new Intent(SplashActivity.this,CustomPDFViewerActivity.class);
			 CustomPDFViewerActivity.LOG.debug("Exit from splash");
			 SplashActivity.this.startActivity(mainIntent);
			 SplashActivity.this.finish();
		 }
		 }, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		splashHandler.postDelayed(splashTask, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	protected void onStop() {
		super.onStop();
		splashHandler.removeCallbacks(splashTask);
	}
	
	 /**
	  * On the first run, when the marker key is absent, deletes the app's pdfreader folder and
	  * then stores the marker, so later runs keep the folder. The preferences context must be set
	  * before the singleton is fetched.
	  */
	 private void doCleanUp() {
	        OneComAppPrefs.setContext(this);
	        
	        OneComAppPrefs prefs = OneComAppPrefs.getSingleInstance();
	        apazinePref = prefs.getAppPrefs();
	        if(apazinePref.contains("isUserComingFirstTime")){
	        	Log.i("SplashActivity.doCleanUp", "UserAlreadySubscribed");
	        	//do nothing
	        }else{
	        	Log.i("SplashActivity.doCleanUp", "UserSubscribedFirstTime");
	        	File pdfReaderFile = new File(Constants.EXTERNAL_STORAGE_DIRECTORY+"/pdfreader/"+"e178c89ac8eaae9714d66c71ef93178f");
				if (pdfReaderFile.exists() && pdfReaderFile.isDirectory()) {
					ResponseParser.deleteDirectory(pdfReaderFile);
				}
				apazinePref.edit().putBoolean("isUserComingFirstTime", true).commit();
	        }
	     
	    }
}
