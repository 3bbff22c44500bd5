/*
 * BookStatusListener posts this on the fragment's handler so refreshDownloadState runs on that
 * handler's thread.
 */
package com.bratevel.phone.fragment.store;

final class BookRefreshRunnable
    implements Runnable {

    BookRefreshRunnable(BookStatusListener statusListener) {
        listener = statusListener;
    }

    public final void run() {
        listener.fragment.refreshDownloadState();
    }

    final BookStatusListener listener;
}
