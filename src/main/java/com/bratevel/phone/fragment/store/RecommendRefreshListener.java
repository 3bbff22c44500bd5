package com.bratevel.phone.fragment.store;

import com.bratevel.pull.view.RefreshCallback;

/**
 * Pull-to-refresh callback for RecommendFragment; a pull forces a reload and load-more does
 * nothing.
 */
final class RecommendRefreshListener implements RefreshCallback {
    final RecommendFragment fragment;

    RecommendRefreshListener(RecommendFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onRefresh() {
        // true asks the data source to refresh rather than reuse cached data.
        this.fragment.loadRecommend(true);
    }

    @Override
    public void onLoadMore(String url) {
    }
}
