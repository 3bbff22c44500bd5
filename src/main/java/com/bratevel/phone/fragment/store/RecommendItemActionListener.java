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
    public final void onItemClick(String type, String id) {
        this.adapter.fragment.openDetail(type, id);
    }

    @Override
    public final void onItemClickExtra(String name, String moreUrl, String issueType) {
        // Opens the row's more list.
        this.adapter.fragment.openMore(name, moreUrl, issueType);
    }
}
