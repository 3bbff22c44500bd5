/*
 * Posted by animateToHeadHeight; after the delay it starts the owner's refresh and requests a
 * redraw.
 */
package com.bratevel.pull.view;

final class RefreshRunnable implements Runnable {

	final PullToRefreshView owner;
	RefreshRunnable(PullToRefreshView pullToRefreshView) {
		owner = pullToRefreshView;
	}
	@Override
	public final void run() {
		owner.onStartRefresh();
		owner.postInvalidate();
	}
}
