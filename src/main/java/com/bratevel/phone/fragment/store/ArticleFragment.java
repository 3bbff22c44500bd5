/*
 * Shows the store's article list, loading pages through LoadArticlesTask with the ApiClient and
 * tracking read articles in a map taken from and saved back to that client. Pull-to-refresh and
 * load-more arrive through ArticleRefreshListener. A finished first load sets dataLoaded, and the
 * head animation runs only once the page is also visible.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.view.MyXListView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.List;
import java.util.Map;

public final class ArticleFragment extends BaseFragment {
    private MyXListView listView;
    ApiClient cache;
    /**
     * Read-article map keyed by article id; the adapter checks it for each row to gray titles.
     */
    Map readMap;
    ArticleAdapter adapter;
    PullToRefreshView pullToRefreshView;
    /**
     * Set by a finished non-paging load and cleared once the head animation has run.
     */
    boolean dataLoaded = false;
    private boolean visible = false;
    private AsyncTask loadTask;
    /**
     * Last full list, kept so a recreated view can refill without a reload.
     */
    List articles;

    private void cancelLoadTask() {
        if (loadTask != null)
            loadTask.cancel(true);
        // At most one load runs at a time; a new load cancels the old one, and a cancelled
        // AsyncTask skips onPostExecute.
        loadTask = null;
    }

    final void finishRefreshIfReady() {
        // The flag stays set until both visibility and data are ready, whichever comes second; a
        // null listView means the views are not built yet.
        if (visible && dataLoaded) {
            if (listView != null) {
                pullToRefreshView.animateToHeadHeight();
                dataLoaded = false;
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (articles == null)
            loadArticles(false, null, false);
        else
            adapter.setItems(articles);
    }

    public final void loadArticles(boolean search, String keywords, boolean clear) {
        cancelLoadTask();
        // clear is passed as the task's loadMore flag and keywords as its query.
        loadTask = new LoadArticlesTask(this, search, clear, keywords);
        loadTask.execute(new Void[0]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cache = ApiClient.getInstance(hostActivity);
        readMap = cache.getCachedMap();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        finishRefreshIfReady();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloaded on each resume and the list redrawn, so titles reflect entries added to the
        // cached map in the meantime.
        readMap = cache.getCachedMap();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        cancelLoadTask();
        if (readMap != null)
            cache.saveCachedMap(readMap);
    }

    @Override
    public final View createView() {
        return inflater.inflate(R.layout.fragment_article, null);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh);
        pullToRefreshView.setRefreshListener(new ArticleRefreshListener(this));
        pullToRefreshView.finishLoadMore("");
        listView = (MyXListView) rootView.findViewById(R.id.fr_article_lv);
        listView.setOnScrollListener(ImageHelper.getScrollListener(listView));
        adapter = new ArticleAdapter(this, hostActivity);
        listView.setAdapter(adapter);
    }
}
