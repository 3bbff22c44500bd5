/*
 * CategoryRefreshListener posts this 200 ms late, and it ends the category screen's
 * pull-to-refresh animation.
 */
package com.bratevel.phone.fragment.store;

final class StopRefreshRunnable
    implements Runnable {

    StopRefreshRunnable(CategoryRefreshListener categoryRefreshListener) {
        listener = categoryRefreshListener;
    }

    public final void run() {
        listener.fragment.refreshView.stopRefresh();
    }

    final CategoryRefreshListener listener;

}
