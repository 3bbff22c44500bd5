/*
 * Forwards a tap to onOriginalClicked on FontPopup's listener, which must be set before the popup
 * is used.
 */
package com.bratevel.common.popup;

import android.view.View;

final class YuanbanClickListener implements View.OnClickListener {

	final FontPopup owner;

	YuanbanClickListener(FontPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.listener.onOriginalClicked();
	}

}
