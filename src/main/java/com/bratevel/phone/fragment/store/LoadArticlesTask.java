package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.phone.bean.ArticlePageBean;

/**
 * Loads the article list off the main thread. loadMore is passed through as the cache flag for the
 * plain load.
 */
final class LoadArticlesTask extends AsyncTask {
    final ArticleFragment owner;
    final boolean search;
    final boolean loadMore;
    final String query;

    LoadArticlesTask(ArticleFragment fragment, boolean search, boolean loadMore, String query) {
        super();
        this.owner = fragment;
        this.search = search;
        this.loadMore = loadMore;
        this.query = query;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return !search ? owner.cache.loadArticleList(loadMore) : owner.cache.fetchArticleList(query);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArticlePageBean data = (ArticlePageBean) result;
        // The refresh indicator is stopped whatever the result; a cancelled task never gets here.
        super.onPostExecute(data);
        owner.pullToRefreshView.stopRefresh();
        if (isCancelled()) {
            return;
        }
        if (data != null) {
            // Items are used only when status is 1. Otherwise only the load-more marker is updated.
            if (data.status == 1) {
                if (!search) {
                    // A full load replaces both the list and the kept copy. A paged load only
                    // appends to the adapter, so articles holds just the first page.
                    owner.articles = data.articles;
                    owner.adapter.setItems(data.articles);
                } else {
                    owner.adapter.addItems(data.articles);
                }
            }
            // nextUrl carries the id for the next page; see ArticleRefreshListener.onLoadMore.
            owner.pullToRefreshView.finishLoadMore(data.nextUrl);
        }
        // Only the first plain load marks the data ready. Refresh and paged loads do not re-run
        // the header animation.
        if (!loadMore && !search) {
            owner.dataLoaded = true;
            owner.finishRefreshIfReady();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
