package com.bratevel.pull_library;

/**
 * Runs after a delayed load-more: adds nothing, and ends the load so that pulls and the next
 * load-more work again.
 */
final class MainLoadMoreTask implements Runnable {
	final MainRefreshListener listener;

	MainLoadMoreTask(MainRefreshListener listener) {
		this.listener=listener;
	}

	@Override
	public void run() {
		listener.activity.refreshView.finishLoadMore("==>?");
	}
	
}
