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

        return starter.repository.getMagazineDownload(book.id);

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
                info.updateTime = ("" + System.currentTimeMillis());
                // Fields from the server response are overwritten with the Issue's own metadata
                // before saving.
                info.id = book.id;
                info.sortId = book.sortId;

                info.picUrl = book.picUrl;
                info.title = book.title;
                info.name = info.title;
                info.sortKey = book.sortId;
                info.progress = 0;
                info.magId = book.id;
                info.issueNo = book.issueNo;
                info.issueName = book.issueName;
                info.subtitle = book.subtitle;
                String filePath = FileUtil.getMagazinePath(book.id);
                String twPath = FileUtil.getTwPath("tw" + book.id);
                info.filePath = filePath;
                info.twPath = twPath;
                info.magType = 1;
                info.twFlag = book.twFlag;
                info.position = -1;
                info.status = -1;
                // The record is saved before enqueueing, so DownloadStarter will not start this id
                // again.
                starter.recordCache.saveMagazine(info);
                DownloadTask download;
                // When a "tw" variant is flagged and has a URL, only that file is queued.
                // Otherwise the main file is queued.
                if ((info.twFlag == 1) && (!TextUtils.isEmpty(info.twUrl))) {
                    // The "tw" id prefix makes DownloadTask skip logDecodeInfo for this file.
                    download = new DownloadTask(starter.context, "tw" + book.id, info.twUrl, twPath, info.twSize);
                    download.setActive(false);
                    TaskManager.enqueue(download);
                } else {
                    download = new DownloadTask(starter.context, book.id, info.url, filePath, info.offset);
                    download.setActive(false);
                    TaskManager.enqueue(download);
                }
            } else if (update != null) {
                ToastUtil.show(starter.context, update.message);
            }
        }

    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
