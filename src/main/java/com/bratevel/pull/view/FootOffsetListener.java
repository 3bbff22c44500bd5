package com.bratevel.pull.view;

import android.view.ViewTreeObserver;

/**
 * This listener is never removed, so the footer offset is reapplied after every layout.
 */
final class FootOffsetListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final Copy_2_of_PullToRefreshView owner;
	FootOffsetListener(Copy_2_of_PullToRefreshView copyOfPullToRefreshView) {
		owner = copyOfPullToRefreshView;
	}
	@Override
	public final void onGlobalLayout() {
		owner.footerHeight = owner.footView.getMeasuredHeight();
		owner.footView.setOffset(owner.footerHeight);
	}

}
