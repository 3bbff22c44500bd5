/*
 * Wraps NewReaderActivity.loadPage with a fixed page number so the call can be posted and run
 * later.
 */
package com.bratevel.phone.activity;

final class GotoPageRunnable implements Runnable {
    final NewReaderActivity activity;
    final int page;

    GotoPageRunnable(NewReaderActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    public final void run() {
        activity.loadPage(page);
    }
}
