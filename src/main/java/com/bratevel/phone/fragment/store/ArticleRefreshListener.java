/*
 * Turns pull-to-refresh and load-more gestures into article loads on the owning fragment.
 */
package com.bratevel.phone.fragment.store;

import com.bratevel.pull.view.RefreshCallback;

final class ArticleRefreshListener implements RefreshCallback {
    final ArticleFragment owner;

    ArticleRefreshListener(ArticleFragment articleFragment) {
        this.owner = articleFragment;
    }

    @Override
    public final void onRefresh() {
        // Reaches the task with search false and loadMore true, so it calls loadArticleList(true)
        // and the result replaces the list.
        owner.loadArticles(false, null, true);
    }

    @Override
    public final void onLoadMore(String startID) {
        // startID becomes the task query for fetchArticleList, and its result is appended.
        owner.loadArticles(true, startID, false);
    }
}
