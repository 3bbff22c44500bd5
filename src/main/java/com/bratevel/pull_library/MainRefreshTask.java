/*
 * Runs after the refresh delay and only ends the pull-refresh animation, leaving every adapter's
 * data unchanged.
 */
package com.bratevel.pull_library;

final class MainRefreshTask implements Runnable {
	final MainRefreshListener listener;
	MainRefreshTask(MainRefreshListener listener) {
		this.listener=listener;
	}
	public void run() {
		listener.activity.refreshView.stopRefresh();
	}
}
