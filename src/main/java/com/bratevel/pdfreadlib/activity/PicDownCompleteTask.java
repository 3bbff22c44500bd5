/*
 * Refreshes the picture at pageIndex in readerView after a picture download. onPageDownloaded
 * posts it so the refresh runs on the UI thread.
 */
package com.bratevel.pdfreadlib.activity;

import android.util.Log;

final class PicDownCompleteTask implements Runnable {
    final OnlineReaderActivity activity;
    final String filePath;
    /**
     * The 1-based page string as received, used only in the log line.
     */
    final String pageText;
    final int pageIndex;

    PicDownCompleteTask(OnlineReaderActivity activity, String filePath, String pageText, int pageIndex) {
        this.activity = activity;
        this.filePath = filePath;
        this.pageText = pageText;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        Log.e("mg", "downPicComplete  filePath: " + filePath + "  page:" + pageText);
        this.activity.readerView.refreshPicture(this.pageIndex);
    }
}
