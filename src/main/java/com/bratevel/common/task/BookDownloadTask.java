package com.bratevel.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.bean.UpdateBean;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.ToastUtil;

/**
 * Looks up download details on a background thread, then on the main thread saves the record and
 * queues the file download.
 */
final class BookDownloadTask extends AsyncTask<Object, Object, Object> {
    final Issue book;
    final DownloadStarter starter;

    BookDownloadTask(DownloadStarter starter, Issue book) {
        this.starter = starter;
        this.book = book;
    }

    protected final Object doInBackground(Object[] paramArrayOfVoid) {

        return starter.repository.getMagazineDownload(book.magazineId);

    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    protected final void onPostExecute(Object object) {

        UpdateBean update = (UpdateBean) object;
        super.onPostExecute(update);
        if (!isCancelled()) {
            // A code of 1 means success. Any other code shows the server's message, and a null
            // result is ignored.
            if ((update != null) && (update.code == 1)) {

                ArticleFile info = update.info;
                info.downDate = ("" + System.currentTimeMillis());
                info.readTime = ("" + System.currentTimeMillis());
                // Fields from the server response are overwritten with the Issue's own metadata
                // before saving.
                info.id = book.magazineId;
                info.sortId = book.sortId;

                info.thumbnailUrl = book.thumbnail;
                info.title = book.title;
                info.folderName = info.title;
                info.superId = info.folderId = book.superId;
                info.sortKey = book.sortId;
                info.progress = 0;
                info.issueNo = book.issueNo;
                info.issueName = book.issueName;
                info.issue = book.issue;
                info.subtitle = book.subtitle;
                String filePath = FileUtil.getMagazinePath(book.magazineId);
                String twPath = FileUtil.getFilePath("tw" + book.magazineId);
                info.path = filePath;
                info.tuwenPath = twPath;
                info.fileType = 1;
                info.twRead = book.twFlag;
                info.position = -1;
                info.state = -1;
                // The record is saved before enqueueing, so DownloadStarter will not start this id
                // again.
                starter.recordCache.saveMagazine(info);
                DownloadTask download;
                // When a "tw" variant is flagged and has a URL, only that file is queued.
                // Otherwise the main file is queued.
                if ((info.twRead == 1) && (!TextUtils.isEmpty(info.tuwenFile))) {
                    // The "tw" id prefix makes DownloadTask skip logDecodeInfo for this file.
                    download = new DownloadTask(starter.context, "tw" + book.magazineId, info.tuwenFile, twPath, info.tuwenFileSize);
                    download.setActive(false);
                    TaskManager.enqueue(download);
                } else {
                    download = new DownloadTask(starter.context, book.magazineId, info.url, filePath, info.fileSize);
                    download.setActive(false);
                    TaskManager.enqueue(download);
                }
                starter.queue.resume(download.getTaskId());
            } else if (update != null) {
                ToastUtil.show(starter.context, update.message);
            }
        }

    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
