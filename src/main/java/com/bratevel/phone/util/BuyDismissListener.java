package com.bratevel.phone.util;

import android.widget.PopupWindow;

/**
 * Marks the BuyPopupWindow as closed however it was dismissed.
 */
final class BuyDismissListener implements PopupWindow.OnDismissListener {
	final BuyPopupWindow window;

	BuyDismissListener(BuyPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onDismiss() {
		// Called on every dismissal of the popup, including outside touches and back presses.
		BuyPopupWindow.resetShowing(window);
	}
}
