/*
 * Keeps the remaining-characters label up to date while the user types into the share text box.
 */
package com.bratevel.share_library;

import android.text.Editable;
import android.text.TextWatcher;

final class ContentWatcher implements TextWatcher {
	final ShareEditActivity activity;

	ContentWatcher(ShareEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The count is maxLength minus the current length. With maxLength 90 and 30 characters
		// typed, the label reads 60.
		int surplus = activity.maxLength - s.toString().length();
		activity.countText.setText("还可输入"+surplus);
	}
}
