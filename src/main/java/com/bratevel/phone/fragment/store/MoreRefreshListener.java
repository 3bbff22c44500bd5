/*
 * Maps pull-to-refresh callbacks to MoreFragment.startLoading: a refresh reloads from the
 * fragment's moreUrl with false as the last argument, and load-more requests the given URL with
 * true.
 */
package com.bratevel.phone.fragment.store;

import com.bratevel.pull.view.RefreshCallback;

final class MoreRefreshListener implements RefreshCallback {
    final MoreFragment fragment;

    MoreRefreshListener(MoreFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onRefresh() {
        MoreFragment.startLoading(this.fragment, this.fragment.moreUrl, false);
    }

    @Override
    public void onLoadMore(String url) {
        MoreFragment.startLoading(this.fragment, url, true);
    }
}
