package com.bratevel.pdfreadlib.activity;

/** Lays the online reader's pages out again after a configuration change. */
final class RelayoutRunnable implements Runnable {
    final OnlineReaderActivity activity;

    RelayoutRunnable(OnlineReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // This only requests a layout; it happens on the next layout pass.
        activity.readerView.requestLayout();
    }
}
