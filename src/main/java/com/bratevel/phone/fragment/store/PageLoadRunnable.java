package com.bratevel.phone.fragment.store;

/**
 * Shows the percent from onStatusMessage; the field is named page but carries a percent value.
 */
final class PageLoadRunnable
    implements Runnable {

    PageLoadRunnable(SyncListener syncListener, int page) {
        listener = syncListener;
        this.page = page;
    }

    public final void run() {
        listener.fragment.downloadLayout.setProgress("", page, false);
    }

    final SyncListener listener;
    final int page;
}
