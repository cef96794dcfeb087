package com.syvemex.pharmacy.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.syvemex.pharmacy.constants.Constants;

import java.io.File;

public class FullScreenDialog {

	/**
	 * Builds, without showing it, a full-screen dialog with the first image of the ad folder; a
	 * tap closes it.
	 */
	public static Dialog displayFullScreenAdvertisement(Activity activity) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(activity);
		// Precondition: the ad folder exists and holds a file, or this throws. Which file comes
		// first depends on listFiles, whose order is unspecified.
		File[] files = new File(Constants.BIG_IMAGE_PATH).listFiles();
		// decodeFile gives null for a file that isn't an image, so the dialog then shows a blank
		// view.
		image.setImageBitmap(BitmapFactory.decodeFile(files[0].getPath()));
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(image);
		return dialog;
	}
}
