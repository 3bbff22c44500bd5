package com.bratevel.pull_library;

/**
 * Runs after a delayed load-more and has no effect.
 */
final class MainNoopTask implements Runnable {
	final MainRefreshListener listener;

	MainNoopTask(MainRefreshListener activity) {
		listener=activity;
	}

	@Override
	public void run() {
	}
	
}
