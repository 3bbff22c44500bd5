/*
 * Puts unfinished downloads back on the TaskManager queue as inactive tasks. For each file, the
 * main file is queued unless its state is 2 or -1. When twRead is 1, the "tw" companion file is
 * queued unless its tuwenState is 2 or -1. Before each task is queued, appManager resets that
 * file's offline state to 0. A null list does nothing.
 */
package com.bratevel.phone.activity;

import com.bratevel.common.task.DownloadTask;
import com.bratevel.common.task.TaskManager;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.FileUtil;

import java.util.List;

/**
 * 将未完成的下载重新加入下载队列
 * 
 */
final class BookListSyncRunnable implements Runnable {
	final MainActivity activity;
	final List<ArticleFile> list;

	BookListSyncRunnable(MainActivity activity, List<ArticleFile> list) {
		this.activity = activity;
		this.list = list;
	}

	public final void run() {
		if (list != null) {
			TaskManager.getInstance();
			for (ArticleFile file : list) {
				if (file.state != 2) {
					if (file.state != -1) {
						activity.appManager.updateOfflineState(file.id, 0, false);
						DownloadTask task = new DownloadTask(activity.activity, file.id, file.url, file.path, file.fileSize);
						task.setActive(false);
						TaskManager.enqueue(task);
					}
				}
				if (file.twRead == 1) {
					if (file.tuwenState != 2) {
						if (file.tuwenState != -1) {
							activity.appManager.updateOfflineState(file.id, 0, true);
							// The companion task's id and path both carry the "tw" prefix: file id
							// "42" gives task id "tw42", stored at FileUtil.getFilePath("tw42").
							DownloadTask task = new DownloadTask(activity.activity, "tw" + file.id, file.tuwenFile, FileUtil.getFilePath("tw" + file.id), file.tuwenFileSize);
							task.setActive(false);
							TaskManager.enqueue(task);
						}
					}
				}
			}
		}
	}
}
