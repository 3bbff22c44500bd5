package com.bratevel.phone.fragment.store;

/**
 * After a load error, resets the stored book state and the download button to 0.
 */
final class BookResetStatusRunnable
    implements Runnable {

    BookResetStatusRunnable(BookStatusListener statusListener) {
        listener = statusListener;
    }

    public final void run() {
        // localBook must be non-null here, because BookStatusListener only checks book before posting.
        listener.fragment.localBook.state = 0;
        // The stored state and the button are both set to 0, the paused code, so they agree.
        listener.fragment.downloadLayout.updateDownloadState(0, false);
    }

    final BookStatusListener listener;
}
