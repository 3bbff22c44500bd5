package com.bratevel.pdfreadlib.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the reader's slow work (opening files, loading lists) off the UI thread. */
public final class BackgroundTasks {
	/**
	 * No limit on threads; idle threads end after sixty seconds.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private BackgroundTasks() {
	}

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
