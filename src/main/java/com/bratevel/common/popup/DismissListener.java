/*
 * Redirects SafePopupWindow dismiss requests to SlidePopup.hide, so closing always runs the exit
 * animation first.
 */
package com.bratevel.common.popup;

final class DismissListener implements PopupDismissListener {
	
	final SlidePopup owner;

	DismissListener(SlidePopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.hide();
	}
}
