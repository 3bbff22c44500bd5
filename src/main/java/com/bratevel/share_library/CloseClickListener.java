/*
 * Closes the share edit screen: a click finishes the activity and drops any text that was not
 * sent.
 */
package com.bratevel.share_library;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final ShareEditActivity activity;
	CloseClickListener(ShareEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
