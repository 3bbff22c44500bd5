package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;

/** Remembers per magazine whether its file is in its encrypted state on the device. */
public final class CacheHelper {
	private static final String PREFS = "pdf_encrypted";

	private CacheHelper() {
	}

	public static boolean isEncrypted(Context context, String magId) {
		// A magazine that was never recorded counts as not encrypted.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(magId, false);
	}

	public static void setEncrypted(Context context, String magId, boolean encrypted) {
		// commit writes synchronously, so the value is stored when this returns.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(magId, encrypted).commit();
	}
}
