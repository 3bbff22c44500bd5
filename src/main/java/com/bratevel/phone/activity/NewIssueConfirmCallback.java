package com.bratevel.phone.activity;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;
import com.bratevel.phone.util.ActivityLauncher;

/**
 * On confirm, opens the id given to the constructor as a push article, with flag 0.
 */
final class NewIssueConfirmCallback extends ConfirmCallback {
	final NewReaderActivity activity;
	final String newestMagId;

	NewIssueConfirmCallback(NewReaderActivity activity, String newestMagId) {
		this.activity = activity;
		this.newestMagId = newestMagId;
	}

	@Override
	public final void onConfirm() {
		// Launched from the reader activity's activity field. This class reacts only to confirm.
		ActivityLauncher.openPushArticle(activity.activity, newestMagId, 0);
	}
}
