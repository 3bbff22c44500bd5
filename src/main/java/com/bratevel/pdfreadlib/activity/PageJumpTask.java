package com.bratevel.pdfreadlib.activity;

import com.bratevel.pdfreadlib.display.DisplayModes;

/**
 * Moves the active display to a page, then runs access$5200 with the same index in every mode.
 */
final class PageJumpTask implements Runnable {
    final MuPDFActivity activity;
    final int pageIndex;

    PageJumpTask(MuPDFActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        // Only SLIDE and HORIZONTAL_LIST take a mode-specific step; other modes get just the
        // shared call.
        if (this.activity.displayModeValue == DisplayModes.SLIDE) {
            this.activity.slideView.scrollToPage(this.pageIndex);
        } else if (this.activity.displayModeValue == DisplayModes.HORIZONTAL_LIST) {
            MuPDFActivity.access$5000(this.activity, this.pageIndex);
        }
        MuPDFActivity.access$5200(this.activity, this.pageIndex);
    }
}
