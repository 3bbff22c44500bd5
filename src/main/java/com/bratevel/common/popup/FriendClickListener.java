/*
 * Reports a tap as share code 103. FontPopup.setListener must have been called first.
 */
package com.bratevel.common.popup;

import android.view.View;

final class FriendClickListener implements View.OnClickListener {

	final FontPopup owner;

	FriendClickListener(FontPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.listener.onShareClicked(103);
	}

}
