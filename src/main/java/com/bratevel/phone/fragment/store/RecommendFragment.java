/*
 * Shows the store's recommended list with an ad header, loaded by LoadRecommendTask through
 * ApiClient and kept in recommendData across view recreation. A first load sets loaded, and
 * finishPendingRefresh then animates the pull header once the fragment is both visible and has its
 * list. A pull-to-refresh forces a reload through RecommendRefreshListener. Only one load task is
 * kept at a time, and pausing cancels it.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.HomeDataBean;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.phone.view.MyXListView;
import com.bratevel.pull.view.PullToRefreshView;

public final class RecommendFragment extends BaseFragment {
    RecommendAdapter adapter;
    ApiClient dataSource;
    /**
     * Set after a non-refresh load finishes; cleared once finishPendingRefresh has animated the
     * header.
     */
    boolean loaded = false;
    PullToRefreshView pullRefresh;
    MyXListView recommendList;
    HomeDataBean recommendData;
    private boolean visibleToUser = false;
    private AsyncTask loadTask;
    /**
     * Account key recorded the last time onHiddenChanged noticed a changed account.
     */
    private String lastAccountKey = "";

    final void finishPendingRefresh() {
        // Visibility can arrive before initViews, so the list null check keeps pullRefresh from
        // being used before it exists.
        if (this.visibleToUser && this.loaded && this.recommendList != null) {
            this.pullRefresh.animateToHeadHeight();
            this.loaded = false;
        }
    }

    /**
     * cancel(true) may interrupt the running request; the task's onPostExecute then never runs.
     */
    private void cancelLoadTask() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    void loadRecommend(boolean forceRefresh) {
        // Cancelling first means an older task cannot apply its result after this one.
        cancelLoadTask();
        this.loadTask = new LoadRecommendTask(this, forceRefresh);
        this.loadTask.execute(new Void[0]);
    }

    private String accountKey() {
        return "" + UserInfoPrefs.getUserId(this.hostActivity);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached data from an earlier view is rebound without a network call; only a missing cache
        // triggers a load.
        if (this.recommendData == null) {
            loadRecommend(false);
            return;
        }
        this.adapter.setItems(this.recommendData.items);
        this.recommendList.setHeaderItems(this.recommendData.ads);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again with a stored user id that differs from the recorded
        // key, the header animates once and the new key is recorded.
        if (!hidden && !this.lastAccountKey.equals(accountKey()) && this.pullRefresh != null) {
            this.pullRefresh.animateToHeadHeight();
            this.lastAccountKey = accountKey();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dataSource = ApiClient.getInstance(this.hostActivity);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Lets a load that finished while hidden animate the header once the fragment becomes
        // visible.
        finishPendingRefresh();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing drops the load, and so settles the refresh header the load would have settled;
        // nothing reloads on resume unless the data is still missing when the view is recreated.
        cancelLoadTask();
        this.pullRefresh.stopRefresh();
    }

    @Override
    public final View createView() {
        return this.inflater.inflate(R.layout.fragment_recommend, null);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.pullRefresh = (PullToRefreshView) findViewById(R.id.pulltorefresh);
        this.pullRefresh.setRefreshListener(new RecommendRefreshListener(this));
        this.pullRefresh.finishLoadMore("");
        this.recommendList = (MyXListView) findViewById(R.id.fr_recommend_lv);
        this.recommendList.init(this.hostActivity);
        this.recommendList.setOnScrollListener(ImageHelper.getScrollListener(this.recommendList));
        this.recommendList.setLoadMoreListener(new RecommendLoadMoreListener(this));
        this.adapter = new RecommendAdapter(this, this.hostActivity);
        this.recommendList.setAdapter(this.adapter);
    }
}
