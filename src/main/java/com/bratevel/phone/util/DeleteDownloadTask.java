package com.bratevel.phone.util;

import android.os.AsyncTask;

import com.bratevel.phone.bean.ArticleFile;

/**
 * Deletes a swiped-away download (its tasks, files and row) off the UI thread.
 */
final class DeleteDownloadTask extends AsyncTask<Void, Void, Void> {
	final DownloadActivity activity;
	final ArticleFile item;

	DeleteDownloadTask(DownloadActivity activity, ArticleFile item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		// Runs on a worker thread, so deleteDownload must not touch views; the list is not
		// refreshed here.
		activity.deleteDownload(item);
		return null;
	}
}
