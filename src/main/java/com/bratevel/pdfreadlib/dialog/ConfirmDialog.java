package com.bratevel.pdfreadlib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A message with a confirm and a cancel button, answered through a ConfirmCallback. */
public class ConfirmDialog {
	private final Activity activity;

	public ConfirmDialog(Activity activity) {
		this.activity = activity;
	}

	public void show(String message, String ok, String cancel, final ConfirmCallback callback) {
		// Each button calls back and then the dialog closes. Dismissing it with back or a touch
		// outside calls neither method.
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirm();
					}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancel();
					}
				}).show();
	}

	/** Tells the reader that landscape shows two pages; confirming means the tip is not shown again. */
	public void showHorizontalReadTip(ConfirmCallback callback) {
		show("横屏阅读可以双页显示", "不再提示", "知道了", callback);
	}
}
