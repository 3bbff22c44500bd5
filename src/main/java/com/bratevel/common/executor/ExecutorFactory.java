package com.bratevel.common.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background threads of the app: one shared pool for short jobs, and new pools on demand.
 */
public final class ExecutorFactory {
	private static ThreadPoolExecutor shared;

	public static ThreadPoolExecutor createExecutor() {
		// At most two threads; the queue is unbounded, so extra jobs wait instead of being
		// rejected.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		// Idle threads, core ones included, end after 30 seconds, so an unused pool holds no
		// threads.
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	/**
	 * Synchronized so two first calls cannot each create a shared pool.
	 */
	public static synchronized void execute(Runnable runnable) {
		if (shared == null) {
			shared = createExecutor();
		}
		shared.execute(runnable);
	}
}
