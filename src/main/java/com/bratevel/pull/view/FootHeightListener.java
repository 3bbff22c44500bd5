package com.bratevel.pull.view;

import android.view.ViewTreeObserver;

/**
 * Takes the head's measured height after the first layout, then removes itself.
 */
final class FootHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final Copy_2_of_PullToRefreshView owner;
	FootHeightListener(Copy_2_of_PullToRefreshView copyOfPullToRefreshView) {
		owner = copyOfPullToRefreshView;
	}
	@Override
	public final void onGlobalLayout() {
		owner.headerHeight = owner.headView.getMeasuredHeight();
		owner.getViewTreeObserver()
				.removeOnGlobalLayoutListener(this);
	}

}
