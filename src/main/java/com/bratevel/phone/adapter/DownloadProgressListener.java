/*
 * Receives download callbacks from the TaskManager and posts each one as a runnable to the
 * adapter's Handler, so the work runs on the thread that built the adapter. Errors, status changes
 * and progress each get their own runnable type.
 */
package com.bratevel.phone.adapter;

import com.bratevel.common.task.ProgressListener;

final class DownloadProgressListener implements ProgressListener {
	final BookshelfAdapter adapter;

	DownloadProgressListener(BookshelfAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onLoadError(String id, String error) {
		adapter.handler.post(new DownloadPauseRunnable(this, id));
	}

	@Override
	public final void onStatus(String id, int state) {
		adapter.handler.post(new DownloadStatusRunnable(this, id, state));
	}

	@Override
	public final void onStatusMessage(String id, int progress, String message) {
		adapter.handler.post(new DownloadProgressRunnable(this, id, progress));
	}
}
