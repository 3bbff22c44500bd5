/*
 * Holds a page index from construction until run; the pager is shown first so the scroll applies
 * to a pager that is already visible.
 */
package com.bratevel.pdfreadlib.activity;

import android.view.View;

/**
 * Makes the horizontal pager visible before scrolling to the page.
 */
final class PageShowTask implements Runnable {
    final MuPDFActivity activity;
    final int pageIndex;

    PageShowTask(MuPDFActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        this.activity.horizontalPager.setVisibility(View.VISIBLE);
        this.activity.scrollToPage(this.pageIndex);
    }
}
