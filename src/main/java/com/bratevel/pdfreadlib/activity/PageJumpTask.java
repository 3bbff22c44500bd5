package com.bratevel.pdfreadlib.activity;

import com.bratevel.pdfreadlib.config.DisplayModes;

/**
 * Moves the active display to a page, then refreshes the bookmark state of the same index in every mode.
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
        // Only SLIDE_BAR and THUMBNAIL_BAR take a mode-specific step; other modes get just the
        // shared call.
        if (this.activity.displayModeValue == DisplayModes.SLIDE_BAR) {
            this.activity.slideView.scrollToPage(this.pageIndex);
        } else if (this.activity.displayModeValue == DisplayModes.THUMBNAIL_BAR) {
            this.activity.selectThumbnail(this.pageIndex);
        }
        this.activity.refreshBookmarkState(this.pageIndex);
    }
}
