/*
 * Runs on the activity's handler after the load-more delay. It appends fifty items and only then
 * tells the refresh view the load is finished.
 */
package com.bratevel.pull_library;

final class GridLoadMoreTask implements Runnable {
	final GridRefreshListener listener;

	GridLoadMoreTask(GridRefreshListener listener) {
		this.listener=listener;
	}

	@Override
	public void run() {
		listener.activity.adapter.loadMore();
		listener.activity.refreshView.finishLoadMore("---->");
	}
	
}
