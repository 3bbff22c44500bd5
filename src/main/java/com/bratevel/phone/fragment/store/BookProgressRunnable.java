/*
 * Captures a status listener and a percent, and when run sets that percent on the listener
 * fragment's download layout with an empty label.
 */
package com.bratevel.phone.fragment.store;

/**
 * Shows the percent from onStatusMessage.
 */
final class BookProgressRunnable
    implements Runnable {

    BookProgressRunnable(BookStatusListener statusListener, int percent) {
        listener = statusListener;
        this.percent = percent;
    }

    public final void run() {
        // The percent is fixed at construction, so each update needs its own instance.
        listener.fragment.downloadLayout.setProgress("", percent, false);
    }

    final BookStatusListener listener;
    final int percent;
}
