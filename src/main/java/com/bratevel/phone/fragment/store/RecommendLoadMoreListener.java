package com.bratevel.phone.fragment.store;

import com.bratevel.pull.view.LoadMoreListener;

/**
 * Turns the list's load-more callback into an event that carries the URL and an empty title.
 */
final class RecommendLoadMoreListener implements LoadMoreListener {
    final RecommendFragment fragment;

    RecommendLoadMoreListener(RecommendFragment frag) {
        this.fragment = frag;
    }

    @Override
    public final void onLoadMore(String url) {
        // A load-more page has no title, so only the URL carries information.
        this.fragment.openLink("", url);
    }
}
