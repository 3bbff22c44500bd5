/*
 * Redraws one page of readerView; onPageDownloaded posts it to the view so the refresh runs on the
 * UI thread.
 */
package com.bratevel.pdfreadlib.activity;

final class PageRefreshTask implements Runnable {
    final OnlineReaderActivity activity;
    final int pageIndex;

    PageRefreshTask(OnlineReaderActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        this.activity.readerView.refreshPage(this.pageIndex);
    }
}
