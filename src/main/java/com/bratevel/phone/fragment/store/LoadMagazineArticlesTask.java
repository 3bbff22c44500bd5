/*
 * Fetches one magazine's article page off the UI thread and applies it to MagazineArticleFragment:
 * results with status 1 replace or append the adapter's items, and nextUrl goes to the load-more
 * marker.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.phone.bean.ArticlePageBean;

final class LoadMagazineArticlesTask extends AsyncTask {
    final MagazineArticleFragment owner;
    final boolean search;
    final String query;
    final boolean loadMore;

    LoadMagazineArticlesTask(MagazineArticleFragment fragment, boolean search, String query, boolean loadMore) {
        super();
        this.owner = fragment;
        this.search = search;
        this.query = query;
        this.loadMore = loadMore;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        // query is the lastId from load-more when search is set, and the magazine id otherwise.
        if (search)
            return owner.cache.fetchArticleList(query);
        else
            return owner.cache.loadArticles(query, loadMore);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArticlePageBean data = (ArticlePageBean) result;
        super.onPostExecute(data);
        owner.pullToRefreshView.stopRefresh();
        // Items are used only when status is 1; a paged result is appended.
        if (data != null && data.status == 1) {
            if (search) {
                owner.adapter.addItems(data.articles);
            } else {
                owner.adapter.setItems(data.articles);
            }
        }
        // A null result still calls finishLoadMore, with null.
        String lastid = data == null ? null : data.nextUrl;
        owner.pullToRefreshView.finishLoadMore(lastid);
        // The follow-up load passes loadMore true, so its own result skips this block and the pair
        // does not repeat.
        if (!search && !loadMore) {
            owner.dataLoaded = true;
            // 首次加载完成后再触发一次刷新
            if (owner.dataLoaded && owner.listView != null) {
                owner.loadArticles(owner.magazineId, false, true);
                owner.pullToRefreshView.animateToHeadHeight();
                owner.dataLoaded = false;
            }
        }
    }
}
