/*
 * Copies the header's measured height into PullToRefreshView.headHeight at the first global
 * layout, then removes itself so later layouts don't change it.
 */
package com.bratevel.pull.view;

import android.view.ViewTreeObserver;

final class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PullToRefreshView owner;
	HeaderHeightListener(PullToRefreshView pullToRefreshView) {
		owner = pullToRefreshView;
	}
	@Override
	public final void onGlobalLayout() {
		owner.headHeight = owner.headView.getMeasuredHeight();
		owner.getViewTreeObserver()
				.removeOnGlobalLayoutListener(this);
	}

}
