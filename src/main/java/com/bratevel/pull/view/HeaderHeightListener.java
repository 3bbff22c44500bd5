package com.bratevel.pull.view;

import android.view.ViewTreeObserver;

/**
 * Reads the head height once after the first layout, then unregisters so later layouts keep that
 * value.
 */
final class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CopyOfPullToRefreshView owner;
	HeaderHeightListener(CopyOfPullToRefreshView copyOfPullToRefreshView) {
		owner = copyOfPullToRefreshView;
	}
	@Override
	public final void onGlobalLayout() {
		owner.headerHeight = owner.headView.getMeasuredHeight();
		owner.getViewTreeObserver()
				.removeOnGlobalLayoutListener(this);
	}

}
