/*
 * Handles the system's download-complete broadcast for a DownloadHelper. When the finished id
 * equals the helper's current one, it stores the URL with that id. A record with a URL counts as
 * finished, so the helper's constructor keeps it. It then hands the file's uri to the helper to
 * install.
 */
package com.bratevel.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bratevel.common.update.DownloadRecordStore;

final class DownloadCompleteReceiver extends BroadcastReceiver {
	
	final DownloadHelper owner;

	DownloadCompleteReceiver(DownloadHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
		boolean downloadComplete = DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction());
		if (downloadComplete && owner.downloadId == id) {
			DownloadRecordStore.saveDownloadInfo(context, owner.downloadUrl, String.valueOf(id));
			Uri uri = owner.downloadManager.getUriForDownloadedFile(owner.downloadId);
			owner.startInstall(context, uri);
		}
	}

}
