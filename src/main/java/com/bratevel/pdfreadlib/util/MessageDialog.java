package com.bratevel.pdfreadlib.util;

import android.app.Activity;
import android.app.AlertDialog;

/** A message with one button that closes it. */
public final class MessageDialog {
	private MessageDialog() {
	}

	public static void show(Activity activity, String message) {
		// A null listener means the button only closes the dialog.
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
	}
}
