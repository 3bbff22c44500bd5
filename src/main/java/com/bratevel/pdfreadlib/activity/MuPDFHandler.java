/*
 * Runs on the Looper it was created on. Message 99 carries a page in arg1: pageView moves there
 * and the mark list reloads for magId. Other codes are ignored.
 */
package com.bratevel.pdfreadlib.activity;

import android.os.Handler;
import android.os.Message;

final class MuPDFHandler extends Handler {
    final MuPDFActivity activity;

    MuPDFHandler(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 99:
                this.activity.pageView.setCurrentPage(msg.arg1);
                this.activity.markListAdapter.setMarks(this.activity.readingRecord.getBookmarks(this.activity.magId));
                break;
            default:
                break;
        }
    }
}
