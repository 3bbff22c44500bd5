package com.bratevel.phone.fragment.store;

/**
 * Runs on the handler's thread so the download state is refreshed on the UI thread.
 */
final class BookRefreshRunnable
    implements Runnable {

    BookRefreshRunnable(SyncListener syncListener) {
        listener = syncListener;
    }

    public final void run() {
        listener.fragment.refreshDownloadState();
    }

    final SyncListener listener;
}
