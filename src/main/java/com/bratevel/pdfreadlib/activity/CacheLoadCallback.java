package com.bratevel.pdfreadlib.activity;

import com.bratevel.pdfreadlib.bookmark.PageList;

/** Hands the loaded page list to the online reader and closes its loading dialog. */
public final class CacheLoadCallback {
    final OnlineReaderActivity activity;

    CacheLoadCallback(OnlineReaderActivity activity) {
        this.activity = activity;
    }

    /**
     * CacheManager calls this on the main thread. pageData is set before message 0 is sent.
     */
    public final void onLoaded(PageList pageList) {
        activity.pageData = pageList;
        activity.handler.sendEmptyMessage(0);
        OnlineReaderActivity.dismissProgressDialog(activity);
    }
}
