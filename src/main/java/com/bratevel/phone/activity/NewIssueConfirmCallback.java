package com.bratevel.phone.activity;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;
import com.bratevel.phone.util.ActivityLauncher;

/**
 * On confirm, opens the text given to the constructor as a push article, with flag 0.
 */
final class NewIssueConfirmCallback extends ConfirmCallback {
	final NewReaderActivity activity;
	final String text;

	NewIssueConfirmCallback(NewReaderActivity activity, String message) {
		this.activity = activity;
		this.text = message;
	}

	@Override
	public final void onConfirm() {
		ActivityLauncher.openPushArticle(activity.activity, text, 0);
	}
}
