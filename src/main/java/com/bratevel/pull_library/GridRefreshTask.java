/*
 * Runs after the refresh delay: resets the grid to its first fifty items, then ends the
 * pull-refresh animation.
 */
package com.bratevel.pull_library;

final class GridRefreshTask implements Runnable {
	final GridRefreshListener listener;
	GridRefreshTask(GridRefreshListener listener) {
		this.listener=listener;
	}
	public void run() {
		listener.activity.adapter.reload();
		listener.activity.refreshView.stopRefresh();
	}
}
