/*
 * Forwards download events for the book shown in BookDetailFragment to the fragment's handler,
 * each as a posted Runnable. A status change refreshes the download state, a progress message
 * updates the percent, and a load error resets the state.
 */
package com.bratevel.phone.fragment.store;

import com.bratevel.common.task.ProgressListener;

final class BookStatusListener
    implements ProgressListener {

    BookStatusListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onStatus(String key, int status) {
        // Events for other books are dropped; the match is on the book id.
        if (fragment.book != null && fragment.book.id.equals(key)) {
            fragment.handler.post(new BookRefreshRunnable(this));
        }
    }

    public final void onStatusMessage(String key, int percent, String message) {
        if (fragment.book != null && fragment.book.id.equals(key)) {
            // The percent is captured in the runnable when it is posted, not read later.
            fragment.handler.post(new BookProgressRunnable(this, percent));
        }
    }

    public final void onLoadError(String key, String message) {
        if (fragment.book != null && fragment.book.id.equals(key)) {
            fragment.handler.post(new BookResetStatusRunnable(this));
        }
    }

    final BookDetailFragment fragment;

}
