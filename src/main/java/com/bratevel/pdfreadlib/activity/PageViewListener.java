package com.bratevel.pdfreadlib.activity;

import android.content.Context;
import android.view.View;

import com.artifex.mupdfdemo.LinkInfo;
import com.bratevel.pdfreadlib.config.DisplayModes;
import com.bratevel.pdfreadlib.view.mupdf.PageView;

/**
 * Forwards page view events to MuPDFActivity: page changes, taps, and the start and end of
 * scrolling.
 */
final class PageViewListener extends PageView {
    final MuPDFActivity activity;

    PageViewListener(MuPDFActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void hideProgress() {
        this.activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onPageChanged(int pageIndex) {
        // currentPage is stored first because the add-mark button and onScrollEnd read it.
        this.activity.currentPage = pageIndex;
        this.activity.postPageTask(pageIndex);
    }

    @Override
    public final void onLinkTapped(LinkInfo link) {
        link.acceptVisitor(new LinkVisitor(this));
    }

    @Override
    public final void onPageTap() {
        if (this.activity.displayModeValue == DisplayModes.THUMBNAIL_BAR) {
            this.activity.horizontalAdapter.setLoadEnabled(true);
        }
    }

    @Override
    public final void onScrollEnd() {
        // Ending a scroll hides visible controls. Otherwise it shows the controls and re-applies the
        // current page.
        if (this.activity.areControlsVisible()) {
            this.activity.hideControls();
        } else {
            this.activity.showControls();
            this.activity.postPageTask(this.activity.currentPage);
        }
    }

    @Override
    public final void onScrollStart() {
        // Loading is paused and queued renders are cleared while scrolling, so stale pages are not
        // drawn. pageRenderer is cleared in every mode.
        if (this.activity.displayModeValue == DisplayModes.THUMBNAIL_BAR) {
            this.activity.horizontalAdapter.setLoadEnabled(false);
            this.activity.barRenderer.clearTasks();
        }
        this.activity.pageRenderer.clearTasks();
    }
}
