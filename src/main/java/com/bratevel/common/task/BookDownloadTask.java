/*
 * Fetches a book's download descriptor in the background. Back on the main thread, it fills the
 * returned ArticleFile with the book's metadata and local path and saves it through the starter's
 * record cache. It then enqueues an inactive DownloadTask and asks the queue to resume it by id. A
 * failed response that is not null shows its message as a toast; a null response or a cancelled
 * task does nothing.
 */
package com.bratevel.common.task;

import android.os.AsyncTask;

import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Book;
import com.bratevel.phone.bean.UpdateBean;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.ToastUtil;

/**
 * Same flow as IssueDownloadTask, but the item is stored with magType 2 under the book path and has
 * no "tw" variant.
 */
final class BookDownloadTask extends AsyncTask<Object, Object, Object> {
    final Book book;
    final DownloadStarter starter;

    BookDownloadTask(DownloadStarter starter, Book book) {
        this.starter = starter;
        this.book = book;
    }

    /**
     * The returned object must be an UpdateBean or null, because onPostExecute casts it without
     * checking.
     */
    protected final Object doInBackground(Object[] params) {

        return starter.repository.getBookDownload(book.id);

    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    protected final void onPostExecute(Object object) {

        UpdateBean update = (UpdateBean) object;
        super.onPostExecute(update);
        // A task cancelled by a newer start in DownloadStarter skips all handling here.
        if (!isCancelled()) {
            if ((update != null) && (update.code == 1)) {

                ArticleFile info = update.info;
                info.downDate = ("" + System.currentTimeMillis());
                info.readTime = ("" + System.currentTimeMillis());
                info.id = book.id;
                info.thumbnailUrl = book.coverUrl;
                info.title = book.title;
                info.folderName = info.title;
                info.folderId = book.id;
                // The sort key is the current time, where IssueDownloadTask uses the Issue's
                // sortId.
                info.sortKey = ("" + System.currentTimeMillis());
                info.progress = 0;
                info.subtitle = book.subtitle;
                String filePath = FileUtil.getBookPath(book.id);
                info.path = filePath;
                info.fileType = 2;
                // The record is saved before the download is queued; DownloadStarter starts
                // nothing for an id that findMagazineById still resolves.
                starter.recordCache.saveMagazine(info);
                DownloadTask download = new DownloadTask(starter.context, book.id, info.url, filePath, info.fileSize);
                // The task is created inactive and handed to the queue, which is then asked to
                // resume it under the book id.
                download.setActive(false);
                TaskManager.enqueue(download);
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
