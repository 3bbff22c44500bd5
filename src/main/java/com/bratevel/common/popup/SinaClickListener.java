/*
 * Reports a tap on this share view as share code 100. FontPopup's listener must be set beforehand.
 */
package com.bratevel.common.popup;

import android.view.View;

final class SinaClickListener implements View.OnClickListener {

	final FontPopup owner;

	SinaClickListener(FontPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.listener.onShareClicked(100);
	}

}
