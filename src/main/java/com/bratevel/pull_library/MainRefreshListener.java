package com.bratevel.pull_library;

import com.bratevel.pull.view.RefreshCallback;

/**
 * Answers pulls on MainActivity after 2500 ms. Refresh stops the indicator without reloading data.
 */
final class MainRefreshListener implements RefreshCallback {
	final MainActivity activity;

	MainRefreshListener(MainActivity activity) {
		this.activity=activity;
	}

	/**
	 * 刷新时会调用
	 */
	@Override
	public void onRefresh() {
			activity.handler.postDelayed(new MainRefreshTask(this), 2500);
	}

	/**
	 * 加载更多时会调用
	 */
	@Override
	public void onLoadMore(String nextPageUrl) {
		// Load-more posts a task that adds no data and only ends the load.
		activity.handler.postDelayed(new MainLoadMoreTask(this), 2500);
	}
}
