package com.bratevel.share_library;

import android.view.View;

/**
 * Posts the edited text with the link appended.
 */
final class SendClickListener implements View.OnClickListener {
	final ShareEditActivity activity;

	SendClickListener(ShareEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Text plus one space plus webUrl; e.g. "hi" and "u" become "hi u". The link counts toward
		// the post but not toward the counter.
		activity.share((new StringBuilder()).append(activity.contentInput.getText().toString()).append(" ").append(activity.webUrl).toString());
	}
}
