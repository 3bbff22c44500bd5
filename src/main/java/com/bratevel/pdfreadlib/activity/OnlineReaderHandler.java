/*
 * For any message, sets readerView's range from 0 to the page count, gives the downloader the
 * pages and docId, and starts preloading. pageData must be set first.
 */
package com.bratevel.pdfreadlib.activity;

import android.os.Handler;
import android.os.Message;

final class OnlineReaderHandler extends Handler {
    final OnlineReaderActivity activity;

    OnlineReaderHandler(OnlineReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.readerView.setPageRange(0, this.activity.pageData.pages.size());
        this.activity.pageDownloader.setPages(this.activity.pageData.pages, this.activity.docId);
        this.activity.pageDownloader.startPreload();
    }
}
