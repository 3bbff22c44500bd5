package com.bratevel.phone.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public final class LogUtil {
	public static void log(String msg) {
		// String.valueOf logs a null message as the text "null" instead of passing null on.
		Log.d("bratevel", String.valueOf(msg));
	}
}
