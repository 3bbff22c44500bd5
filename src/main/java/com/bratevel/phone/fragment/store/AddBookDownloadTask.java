/*
 * Asks the server in the background for a book's download details. On success it fills an
 * ArticleFile from the book, saves it to the local database, sets it as the fragment's localBook
 * and submits a DownloadTask to the shared TaskManager. While the request runs, onPreExecute shows
 * loading and disables the download button. onPostExecute and onCancelled enable the button again.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.common.task.DownloadTask;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Book;
import com.bratevel.phone.bean.UpdateBean;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.ToastUtil;

final class AddBookDownloadTask extends AsyncTask {
    final BookDetailFragment fragment;
    final Book book;

    AddBookDownloadTask(BookDetailFragment fragment, Book book) {
    	this.fragment = fragment;
    	this.book = book;
    }
    
    @Override
    protected final Object doInBackground(Object[] objects) {
        // The result is cast to UpdateBean in onPostExecute. A null result skips both branches
        // there, so only the button is re-enabled.
        return fragment.bookService.getBookDownload(book.id);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // onPostExecute does not run after cancellation, so the button is made clickable again
        // here.
        fragment.downloadLayout.setDownloadClickable(true, false);
    }

    @Override
    protected final void onPostExecute(Object o) {
        UpdateBean updateBean = (UpdateBean) o;
        super.onPostExecute(updateBean);
        fragment.stopLoading();
        // Code 1 means the server accepted the download. Any other non-null result shows the
        // server's message as a toast and saves nothing.
        if (updateBean != null && updateBean.code == 1) {
            ArticleFile articleFile = updateBean.info;
            articleFile.downDate = System.currentTimeMillis() + "";
            articleFile.readTime = System.currentTimeMillis() + "";

            articleFile.id = book.id; //实际是id
            articleFile.thumbnailUrl = book.coverUrl;
            articleFile.title = book.title;
            articleFile.folderName = articleFile.title;
            articleFile.folderId = book.id;
            articleFile.downloadTime = System.currentTimeMillis() + "";
            articleFile.readState = 0;
            articleFile.issue = book.date;

            // The same path goes into the record and into the DownloadTask. refreshDownloadState
            // later measures progress from the file at localBook.path against localBook.fileSize.
            String savePath = FileUtil.getBookPath(book.id);
            articleFile.path = savePath;
            articleFile.fileType = 2;

            // 获取下载状态
            articleFile.state = fragment.getDownloadState();
            // The state comes from getDownloadState: 1 when the TaskManager has room, or 3
            // (waiting) when it does not. The layout shows that same state below.
            fragment.localBook = articleFile;
            fragment.bookDb.saveMagazine(articleFile);

            // The task is keyed by the book id. DetailActionHandler later uses that id to cancel
            // or resume it in the TaskManager.
            DownloadTask downloadTask = new DownloadTask(fragment.hostActivity, book.id, articleFile.url, savePath, articleFile.fileSize);
            fragment.downloadManager.submit(downloadTask);

            ToastUtil.show(fragment.hostActivity, "已添加下载...");
            fragment.downloadLayout.updateDownloadState(articleFile.state, false);
            fragment.downloadLayout.setProgress("", 0.0F, false);
        } else if (updateBean != null) {
            ToastUtil.show(fragment.hostActivity, updateBean.message);
        }
        // On every outcome, a refusal or no result included, so the user can tap again.
        fragment.downloadLayout.setDownloadClickable(true, false);

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.startLoading();
        fragment.downloadLayout.setDownloadClickable(false, false);
    }
}
