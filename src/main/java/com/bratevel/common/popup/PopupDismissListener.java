/*
 * Callback that SafePopupWindow invokes instead of closing when its dismiss() is called.
 */
package com.bratevel.common.popup;

public interface PopupDismissListener {
	
	public void onDismiss();
	
}
