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
        return fragment.bookService.getBookDownload(book.id);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // If the task is cancelled, re-enable the button that onPreExecute disabled.
        fragment.downloadLayout.setDownloadClickable(true, false);
    }

    @Override
    protected final void onPostExecute(Object o) {
        UpdateBean updateBean = (UpdateBean) o;
        super.onPostExecute(updateBean);
        fragment.stopLoading();
        // Code 1 means the server allowed the download; any other code shows the server's message.
        if (updateBean != null && updateBean.code == 1) {
            ArticleFile ad = updateBean.info;
            ad.downDate = System.currentTimeMillis() + "";
            ad.readTime = System.currentTimeMillis() + "";

            // The record is keyed by the book id, so later lookups and cancel or resume calls use
            // book.id.
            ad.id = book.id; //实际是id
            ad.thumbnailUrl = book.coverUrl;
            ad.title = book.title;
            ad.folderName = ad.title;
            ad.folderId = book.id;
            ad.downloadTime = System.currentTimeMillis() + "";
            ad.readState = 0;
            ad.issue = book.date;

            String savePath = FileUtil.getBookPath(book.id);
            ad.path = savePath;
            // Type 2 marks the stored record as a book.
            ad.fileType = 2;

            // 获取下载状态
            ad.state = fragment.getDownloadState();
            fragment.localBook = ad;
            fragment.bookDb.saveMagazine(ad);

            DownloadTask dt = new DownloadTask(fragment.hostActivity, book.id, ad.url, savePath, ad.fileSize);
            fragment.downloadManager.submit(dt);

            ToastUtil.show(fragment.hostActivity, "已添加下载...");
            fragment.downloadLayout.updateDownloadState(ad.state, false);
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
