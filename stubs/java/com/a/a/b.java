package com.a.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Replacement for the permission helper singleton (the app's obfuscated outside library, not
 * served), over the support library's permission calls: checks, requests with a callback, and
 * hands the request's results to that callback.
 */
public final class b {
	private static final b INSTANCE = new b();
	private static final int REQUEST_CODE = 1;
	private c callback;

	public static b a() {
		return INSTANCE;
	}

	/** True when every permission is granted. */
	public boolean a(Activity activity, String[] permissions) {
		for (String p : permissions)
			if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
				return false;
		return true;
	}

	/** Asks for the permissions; the results come back through a(String[], int[]). */
	public void a(Activity activity, String[] permissions, c cb) {
		callback = cb;
		ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
	}

	/** Hands a request's results (onRequestPermissionsResult) to the waiting callback. */
	public void a(String[] permissions, int[] results) {
		c cb = callback;
		callback = null;
		if (cb == null)
			return;
		boolean granted = results.length > 0;
		for (int result : results)
			granted &= result == PackageManager.PERMISSION_GRANTED;
		if (granted)
			cb.a();
		else
			cb.b();
	}
}
