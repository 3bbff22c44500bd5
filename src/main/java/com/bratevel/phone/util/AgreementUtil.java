package com.bratevel.phone.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permissions the app asks for at start, and the way to its settings page when they are
 * refused.
 */
public final class AgreementUtil {
	/**
	 * All three are runtime permissions from Android 6 on, so there they must be requested while
	 * the app runs.
	 */
	public static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };

	/** Opens the system page of this app's details, where permissions are granted. */
	public static void openSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package scheme with this app's name opens the details page of this app rather than a
		// list.
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}
}
