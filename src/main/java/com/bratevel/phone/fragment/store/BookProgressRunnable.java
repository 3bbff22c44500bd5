package com.bratevel.phone.fragment.store;

/**
 * Shows the percent from onStatusMessage.
 */
final class BookProgressRunnable
    implements Runnable {

    BookProgressRunnable(SyncListener syncListener, int percent) {
        listener = syncListener;
        this.percent = percent;
    }

    public final void run() {
        listener.fragment.downloadLayout.setProgress("", percent, false);
    }

    final SyncListener listener;
    final int percent;
}
