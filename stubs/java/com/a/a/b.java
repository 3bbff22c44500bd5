package com.a.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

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
		return missing(activity, permissions).length == 0;
	}

	/** Asks for the permissions not yet granted; calls back at once when none is missing. */
	public void a(Activity activity, String[] permissions, c cb) {
		String[] missing = missing(activity, permissions);
		if (missing.length == 0) {
			cb.a();
			return;
		}
		callback = cb;
		ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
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

	private static String[] missing(Activity activity, String[] permissions) {
		List<String> list = new ArrayList<String>();
		for (String p : permissions)
			if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
				list.add(p);
		return list.toArray(new String[0]);
	}
}
