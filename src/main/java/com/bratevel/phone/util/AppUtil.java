package com.bratevel.phone.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.util.UUID;

/**
 * The app and device as the server knows them.
 */
public final class AppUtil {

	public static String getPlatform() {
		return "phone";
	}

	/** The enterprise app id saved at login. */
	public static String getAppId(Context context) {
		// An empty string, not null, when nothing was saved.
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("app_id", "");
	}

	/** Android id of the device, or an id made once and kept. */
	public static String getUdid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null or empty; then a random UUID is made once, stored and returned on
		// later calls.
		if (id != null && id.length() > 0) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("udid", Context.MODE_PRIVATE);
		id = prefs.getString("udid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is on disk before it is returned.
			prefs.edit().putString("udid", id).commit();
		}
		return id;
	}

	public static String getDeviceId(Context context) {
		return getUdid(context);
	}

	/** The logged-in user's id, null when logged out. */
	public static String getToken(Context context) {
		return UserInfoPrefs.getUserId(context);
	}

	private static PackageInfo info(Context context) {
		try {
			// Any failure, such as the package not being found, gives null, which the callers
			// replace with defaults.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = info(context);
		return info == null || info.versionName == null ? "1.0" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = info(context);
		return info == null ? 1 : info.versionCode;
	}

	/** The version name as a number, 0 when it is none. */
	public static double getAppVersion(Context context) {
		try {
			// Only names that parse as a double give a number: "2.5" gives 2.5, "2.5.1" gives 0.
			return Double.parseDouble(getVersionName(context));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getAppMark(Activity activity) {
		// The double is printed, so a version name of "3" gives "3.0".
		return String.valueOf(getAppVersion(activity));
	}
}
