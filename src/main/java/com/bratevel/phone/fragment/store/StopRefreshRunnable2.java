package com.bratevel.phone.fragment.store;

/**
 * Posted runnable that plays the header animation of the fragment's pull view.
 */
final class StopRefreshRunnable2 implements Runnable {
    final MoreFragment fragment;

    StopRefreshRunnable2(MoreFragment frag) {
        this.fragment = frag;
    }

    @Override
    public final void run() {
        this.fragment.pullRefresh.animateToHeadHeight();
    }
}
