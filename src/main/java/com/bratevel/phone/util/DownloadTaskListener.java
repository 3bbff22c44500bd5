/*
 * Relays progress, status and error callbacks of download tasks to DownloadActivity's adapter by
 * posting each one to the activity's handler, so adapter updates run on that handler's thread in
 * the order they were posted.
 */
package com.bratevel.phone.util;

import com.bratevel.common.task.ProgressListener;

/**
 * Passes the download queue's callbacks, which come from worker threads, to the list on the
 * activity's handler.
 */
final class DownloadTaskListener implements ProgressListener {
	final DownloadActivity activity;

	DownloadTaskListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusMessage(final String taskId, final int progress, final String message) {
		// Parameters are final so the posted Runnable can capture them.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.adapter.setItemProgress(taskId, progress, message);
			}
		});
	}

	@Override
	public final void onStatus(final String taskId, final int status) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.adapter.setItemStatus(taskId, status);
			}
		});
	}

	@Override
	public final void onLoadError(final String taskId, String errMsg) {
		// The error text is dropped; the row is only reset.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.adapter.resetItem(taskId);
			}
		});
	}
}
