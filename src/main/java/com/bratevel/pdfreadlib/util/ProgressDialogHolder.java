package com.bratevel.pdfreadlib.util;

import android.app.Activity;
import android.app.ProgressDialog;

/** Holds the loading dialog of a screen. */
public final class ProgressDialogHolder {
	public final ProgressDialog dialog;

	public ProgressDialogHolder(Activity activity) {
		dialog = new ProgressDialog(activity);
		dialog.setMessage("加载中…");
		// Cancelable, so back closes it; the holder never shows the dialog itself.
		dialog.setCancelable(true);
	}
}
