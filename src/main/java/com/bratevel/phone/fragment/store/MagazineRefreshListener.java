/*
 * Routes pull-to-refresh and load-more gestures to the magazine fragment's loader.
 */
package com.bratevel.phone.fragment.store;

import com.bratevel.pull.view.RefreshCallback;

final class MagazineRefreshListener implements RefreshCallback {
    final MagazineArticleFragment owner;

    MagazineRefreshListener(MagazineArticleFragment magazineArticleFragment) {
        this.owner = magazineArticleFragment;
    }

    @Override
    public final void onRefresh() {
        // Reloads with loadMore true, so the task skips its follow-up reload.
        owner.loadArticles(owner.magazineId, false, true);
    }

    @Override
    public final void onLoadMore(String lastId) {
        // lastId replaces the magazine id as the task query, and the result is appended.
        owner.loadArticles(lastId, true, false);
    }
}
