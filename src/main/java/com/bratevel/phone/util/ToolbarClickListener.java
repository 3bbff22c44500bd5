/*
 * One click listener shared by the download manager's title-bar views, dispatching on view id to
 * DownloadActivity's start-all or stop-all helpers or finishing the activity.
 */
package com.bratevel.phone.util;

import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

/**
 * The download manager's title bar: start all, stop all and back.
 */
final class ToolbarClickListener implements View.OnClickListener {
	final DownloadActivity activity;

	ToolbarClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Clicks from views with any other id are ignored.
		switch (v.getId()) {
		case R.id.view_all_start_btn:
			DownloadActivity.startAllDownloads(activity);
			break;
		case R.id.view_all_stop_btn:
			DownloadActivity.stopAllDownloads(activity);
			break;
		case R.id.title_left_iv:
			activity.finish();
			break;
		}
	}
}
