/*
 * Routes both pull-to-refresh and load-more on the store list to a quiet reload, so finishing one
 * never schedules another refresh animation.
 */
package com.bratevel.phone.fragment.user;

import com.bratevel.pull.view.RefreshCallback;

final class StoreRefreshListener implements RefreshCallback {
    final StoreFragment fragment;

    StoreRefreshListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(String str) {
        fragment.loadBooks(true);
    }

    @Override
    public void onRefresh() {
        fragment.loadBooks(true);
    }
}
