/*
 * Downloads a file through the system DownloadManager and, once it completes, opens it with the
 * package installer. startDownload enqueues the request and saves its id with an empty URL. The
 * receiver added by register fills in the URL on completion and calls startInstall, which resets
 * the id. A record still lacking a URL when a new helper is built marks a download that never
 * finished, and that download is removed from the manager. register and unregister must be paired
 * on a context for completions to be seen.
 */
package com.bratevel.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.bratevel.common.update.DownloadRecordStore;

import java.io.File;

public final class DownloadHelper {

	DownloadManager downloadManager;
	/**
	 * -1 means no download is in progress; isDownloading reads only this.
	 */
	long downloadId = -1;
	String downloadUrl = null;
	private BroadcastReceiver completeReceiver = new DownloadCompleteReceiver(this);
	private Context context;

	public DownloadHelper(Context c) {
		this.context = c;
		this.downloadManager = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
		String[] record = DownloadRecordStore.getDownloadInfo(this.context);
		// A record without a URL is a download that never finished: it is removed. A finished one
		// keeps its APK, so UpdateDialog can open it again.
		if (TextUtils.isEmpty(record[0]) && !TextUtils.isEmpty(record[1])) {
			this.downloadManager.remove(Long.parseLong(record[1]));
		}
	}

	final void startInstall(Context context, Uri uri) {
		Intent intent = new Intent();
		// Needed because the context may belong to a receiver rather than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
		this.downloadId = -1L;
	}

	public final void register(Context c) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		c.registerReceiver(completeReceiver, filter);
	}

	public final void unregister(Context c) {
		c.unregisterReceiver(completeReceiver);
	}

	public final void startDownload(String url, String description, String fileDir, String fileName) {
		this.downloadUrl = url;
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(
				DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
		request.setVisibleInDownloadsUi(true);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setDestinationInExternalPublicDir(fileDir, fileName);
		request.setTitle(description);
		downloadId = downloadManager.enqueue(request);
		// An empty URL paired with the id marks the download as unfinished until the receiver
		// saves the real URL.
		DownloadRecordStore.saveDownloadInfo(context, "", "" + downloadId);
		Log.e("msg", "mDownloadId..." + downloadId);
	}

	public final boolean isDownloading() {
		return downloadId != -1;
	}
	
	/**
	 * The downloadId parameter is the caller's id, not the field; installation starts only when
	 * the file still exists, and false is returned otherwise.
	 */
	public final boolean openDownloadedFile(Context c, int downloadId) {
		boolean opened = false;
		Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
		Log.e("msg", "uri:" + uri);
		if (uri != null) {
			// The uri may be a content uri, whose path is no file path; the file is at the local uri.
			Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			cursor.moveToFirst();
			String downloadPath = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
			cursor.close();
			File downloadFile = new File(downloadPath);
			if (downloadFile.exists()) {
				startInstall(c, uri);
				opened = true;
			}
		}
		return opened;
	}

}
