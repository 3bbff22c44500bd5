/*
 * Wraps MoreFragment's pull-header animation to its head height in a Runnable.
 */
package com.bratevel.phone.fragment.store;

final class StartRefreshRunnable implements Runnable {
    final MoreFragment fragment;

    StartRefreshRunnable(MoreFragment frag) {
        this.fragment = frag;
    }

    @Override
    public final void run() {
        this.fragment.pullRefresh.animateToHeadHeight();
    }
}
