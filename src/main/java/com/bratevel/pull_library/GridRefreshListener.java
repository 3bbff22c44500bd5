package com.bratevel.pull_library;

import com.bratevel.pull.view.RefreshCallback;

/**
 * Answers pull gestures on GridViewActivity by posting a task delayed by 2500 ms on the activity's
 * handler.
 */
final class GridRefreshListener implements RefreshCallback {
	final GridViewActivity activity;

	GridRefreshListener(GridViewActivity activity) {
		this.activity=activity;
	}

	/**
	 * 刷新时会调用
	 */
	@Override
	public void onRefresh() {
			activity.handler.postDelayed(new GridRefreshTask(this), 2500);
	}

	/**
	 * 加载更多时会调用
	 */
	@Override
	public void onLoadMore(String nextPageUrl) {
		// The url argument is not used; every load-more adds the next block.
		activity.handler.postDelayed(new GridLoadMoreTask(this), 2500);
	}
}
