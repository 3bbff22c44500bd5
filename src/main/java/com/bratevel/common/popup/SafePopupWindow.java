/*
 * A full-screen, focusable PopupWindow whose dismiss() only notifies dismissListener;
 * dismissSilently is what actually closes it. Back presses and outside touches, which PopupWindow
 * routes to dismiss(), therefore go through the listener.
 */
package com.bratevel.common.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class SafePopupWindow extends PopupWindow {

	public PopupDismissListener dismissListener;

	public SafePopupWindow(View contentView) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
	}

	public final void dismissSilently() {
		super.dismiss();
	}

	//不直接关闭，交给监听器处理
	@Override
	public final void dismiss() {
		if (dismissListener != null)
			dismissListener.onDismiss();
	}
}
