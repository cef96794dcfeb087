/*
 * Shows the bundled instructions page in a WebView and lets that page call back into the app
 * through a JavaScript bridge. The bridge's sendLogs zips the current log file and opens a mail
 * chooser with device details and the archive attached. Back and the close handler both return to
 * CustomPDFViewerActivity with the back stack above it cleared. The static isAddDisplayed and
 * isFullAdd flags are shared with CustomPDFViewerActivity: onPause clears isAddDisplayed, and
 * onResume shows a full-screen ad only while that flag is false and the other checks pass.
 */
package com.syvemex.pharmacy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.syvemex.pharmacy.AppDelegate;
import com.syvemex.pharmacy.R;
import com.syvemex.pharmacy.constants.Constants;
import com.syvemex.pharmacy.util.AppWebViewClient;
import com.syvemex.pharmacy.util.FullScreenDialog;
import com.syvemex.pharmacy.util.LazyListAdapter;
import com.syvemex.pharmacy.util.OneComAppPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class InstructionsScreen extends Activity {
	/**
	 * regId is read once in onCreate and deviceType is set from the tablet flag; both end up in
	 * the body of the log mail.
	 */
	String regId, deviceType;
	private OneComAppPrefs appPrefs;
	/**
	 * Holds the result of deleting the previous Logs.zip and is only written to the log.
	 */
	private boolean			isDelete	= false;
	private String versionName;
	private boolean isTablet = false;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.isTablet = getResources().getBoolean(R.bool.isTablet);
		// Tablets follow the sensor orientation and phones stay portrait; the matching label
		// becomes the Device Type line of the log mail.
		if(isTablet){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			this.deviceType = "Android Tablet";
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.deviceType = "Android Phone";
		}
		setContentView(R.layout.more_info);
		
		this.appPrefs = OneComAppPrefs.getSingleInstance();
		regId = GCMRegistrar.getRegistrationId(this);
		
		closeView = (ImageView) findViewById(R.id.close_button);
		WebView infoWebView = (WebView) findViewById(R.id.webView1);
		// The page reaches the bridge as AndroidFunction, for example AndroidFunction.sendLogs();
		// from API 17 on, only methods marked @JavascriptInterface can be called from script.
		infoWebView.addJavascriptInterface(new MyJavaScriptInterface(this), "AndroidFunction");
		// Set before the first onResume so the screen does not open with a full-screen ad; only
		// after an onPause clears it can onResume show one.
		CustomPDFViewerActivity.isAddDisplayed = true;
		infoWebView.getSettings().setJavaScriptEnabled(true);
		infoWebView.setWebViewClient(new AppWebViewClient(this));
		CustomPDFViewerActivity.LOG.debug("\nEntered in instruction screen");
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		 FlurryAgent.setReportLocation(true);
		 FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
		 
		 // The page is loaded in every onStart, so coming back from a stopped state loads
		 // Instructions.html from the assets again.
		 WebView infoWebView = (WebView) findViewById(R.id.webView1);
			 infoWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			 infoWebView.setBackgroundColor(Color.TRANSPARENT);
			 infoWebView.loadUrl("file:///android_asset/Instructions.html");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The "flag" extra is "true", and FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
		// existing CustomPDFViewerActivity instance.
		Intent intent = new Intent();
		intent.putExtra("flag", "true");
		intent.setClass(InstructionsScreen.this, CustomPDFViewerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CustomPDFViewerActivity.isAddDisplayed = true;
		CustomPDFViewerActivity.LOG.debug("\nExit from instruction screen");
		startActivity(intent);
		finish();
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing isAddDisplayed here is what lets the next onResume show the full-screen ad.
		CustomPDFViewerActivity.isAddDisplayed = false;
		CustomPDFViewerActivity.isFullAdd = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// All checks must pass for the ad: the folder exists, listFiles returns at least one entry
		// (it returns null if the path is not a readable directory), no ad is marked as shown,
		// LazyListAdapter is not downloading, and the network is available.
		File f = new File(Constants.BIG_IMAGE_PATH +"/");
		if (f.exists()) {
			File files[] = f.listFiles();
			if (files != null && files.length > 0) {
				if (!CustomPDFViewerActivity.isAddDisplayed) {
					if (!LazyListAdapter.isDownloading) {
						if (((AppDelegate) getApplication()).isNetworkAvailable(getApplicationContext())) {
							FullScreenDialog.displayFullScreenAdvertisement(this).show();
						}
					}
				}

			}
		}
	}
	
	/**
	 * An inner, non-static class, so sendLogs reads and writes the outer activity's deviceType,
	 * regId, appPrefs, versionName and isDelete.
	 */
	public class MyJavaScriptInterface{
		Context mContext;
		 
        /** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {
            mContext = c;
        }
 
		@JavascriptInterface
		public void sendLogs(){
		
					// Steps in order: delete the old archive, write a new Logs.zip whose only
					// entry is Logs.log, look up the app version, and send a mail intent with the
					// archive attached. An IOException while zipping is only printed, and the mail
					// is still prepared.
					try {
						CustomPDFViewerActivity.LOG.debug("In SendLogs");
						String extStorage = Environment.getExternalStorageDirectory().toString();
						File logsZip = new File(extStorage+"/pdfreader/"+"e178c89ac8eaae9714d66c71ef93178f"+"/Logs.zip");
						if (logsZip.exists()) {
							isDelete = logsZip.delete();
						}
						CustomPDFViewerActivity.LOG.debug("Send Logs Zip Deleted"+ isDelete);
						// Each read fills up to 1024 bytes and only len bytes are written, so a
						// 2500-byte log is copied in chunks of 1024, 1024 and 452; the loop ends
						// when read returns -1.
						byte [] buffer = new byte[1024];
						try(FileOutputStream fos = new FileOutputStream(extStorage+"/pdfreader/"+"e178c89ac8eaae9714d66c71ef93178f"+"/Logs.zip");
							ZipOutputStream zos = new ZipOutputStream(fos)){
							ZipEntry ze= new ZipEntry("Logs.log");
							zos.putNextEntry(ze);
							// The inner try-with-resources closes the log file before closeEntry
							// finishes the zip entry.
							try(FileInputStream in = new FileInputStream(extStorage+"/pdfreader/"+"e178c89ac8eaae9714d66c71ef93178f"+"/Logs.log")){
								int len;
								while ((len = in.read(buffer)) > 0) {
									zos.write(buffer, 0, len);
								}
							}
		    				
		    				zos.closeEntry();
		    				//remember close it
		    				zos.close();
		    				CustomPDFViewerActivity.LOG.debug("New zip Attachment created...");
		    				 
						}catch(IOException ex){
						   ex.printStackTrace();
						}
						try {
							// On NameNotFoundException versionName keeps its earlier value, which
							// is null on the first call.
							versionName = getPackageManager().getPackageInfo(
									getPackageName(), 0).versionName;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						 // "Logs.zip" has only letters and a dot, so encoding leaves it unchanged;
						 // UnsupportedEncodingException is the checked exception the outer catch
						 // exists for.
						 String file = URLEncoder.encode("Logs.zip", "UTF-8");
						 String strStorage = Environment.getExternalStorageDirectory()
									+ "/pdfreader/e178c89ac8eaae9714d66c71ef93178f/" +file.trim();
						 // Points at the same path the archive was written to and is attached as
						 // EXTRA_STREAM.
						 Uri logsZipUri = Uri.parse("file://"+ strStorage); 
						 String guid = appPrefs.getAppPrefs().getString("guid", "");
						 Intent i = new Intent(Intent.ACTION_SEND);
						 CustomPDFViewerActivity.isAddDisplayed=true;
						 i.setType("text/plain");
						 i.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
						 i.putExtra(Intent.EXTRA_SUBJECT, "Logs Attachment");
						 // The body lists the device type, SDK level, app version, the stored guid
						 // ("" if none was saved) and the push registration id.
						 i.putExtra(Intent.EXTRA_TEXT, "Device Type:"+deviceType+"\n" +
						 									"Android Version:"+Build.VERSION.SDK_INT+"\n" +
						 									"AppVersion:"+versionName+"\n" +
						 									"GUID:"+guid+"\n" +
						 									"Push Token:"+regId
						 									);
						 i.putExtra(Intent.EXTRA_STREAM, logsZipUri);
						 // The chooser is started through mContext, the activity passed to the
						 // constructor.
						 mContext.startActivity(Intent.createChooser(i, "Send mail..."));	
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
			
		}	
	}




	private ImageView closeView;

	/**
	 * Runs the same steps as onBackPressed, returning to the viewer with the same extra and flags.
	 */
	public void onCloseClick(View v) {
		super.onBackPressed();
		Intent intent = new Intent();
		intent.putExtra("flag", "true");
		intent.setClass(InstructionsScreen.this, CustomPDFViewerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CustomPDFViewerActivity.isAddDisplayed = true;
		CustomPDFViewerActivity.LOG.debug("\nExit from instruction screen");
		startActivity(intent);
		finish();
	}
}
