package com.bratevel.phone.fragment.store;

import com.bratevel.phone.view.itemlist.OnItemClickListener;

/**
 * Passes clicks inside a recommend row on to the fragment as events.
 */
final class RecommendItemActionListener implements OnItemClickListener {
    final RecommendAdapter adapter;

    RecommendItemActionListener(RecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(String id, String url) {
        this.adapter.fragment.openDetail(id, url);
    }

    @Override
    public final void onItemClickExtra(String id, String bookTitle, String url) {
        // Same as onItemClick, but also carries the book title.
        this.adapter.fragment.openMore(id, bookTitle, url);
    }
}
