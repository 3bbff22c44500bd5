/*
 * Lists one magazine's articles, with the magazine id read from the fragment arguments, loading
 * pages through LoadMagazineArticlesTask and the ApiClient. Pull-to-refresh and load-more arrive
 * through MagazineRefreshListener. The task writes the adapter, pull view and dataLoaded directly,
 * so those fields are shared package state. The title-bar back image returns through onBack.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.PullToRefreshView;

public final class MagazineArticleFragment extends BaseFragment implements View.OnClickListener {
    MagazineArticleAdapter adapter;
    PullToRefreshView pullToRefreshView;
    MyLoadMoreListView listView;
    /**
     * Set once in onCreate and reused for refreshes and for the task's follow-up load.
     */
    String magazineId;
    ApiClient cache;
    /**
     * Set by the task after a first non-paging load and cleared once its follow-up is started.
     */
    boolean dataLoaded;
    private ImageView backView;
    private AsyncTask loadTask;
    private TextView titleView;

    private void cancelLoadTask() {
        if (loadTask != null)
            loadTask.cancel(true);
        // Keeps at most one task; cancelling also stops its onPostExecute.
        loadTask = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // magazineId is set in onCreate() before the view is created.
        loadArticles(magazineId, false, false);
    }

    /**
     * magId holds either the magazine id or, for load-more, the last id of the shown page.
     */
    public final void loadArticles(String magId, boolean search, boolean loadMore) {
        cancelLoadTask();
        loadTask = new LoadMagazineArticlesTask(this, search, magId, loadMore);
        loadTask.execute(new Void[0]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle holding "magazineId"; getArguments() returns null when none
        // was set.
        magazineId = getArguments().getString("magazineId");
        cache = ApiClient.getInstance(hostActivity);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cancelled so that no result lands on views being torn down.
        cancelLoadTask();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                onBack();
                break;
            default:
                break;
        }
    }

    @Override
    public final View createView() {
        return inflater.inflate(R.layout.fragment_articlemag, null);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        backView = (ImageView) findViewById(R.id.title_left_iv);
        titleView = (TextView) findViewById(R.id.title_middle_tv);
        titleView.setText(R.string.article_list);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh);
        pullToRefreshView.setRefreshListener(new MagazineRefreshListener(this));
        pullToRefreshView.finishLoadMore("");
        listView = (MyLoadMoreListView) rootView.findViewById(R.id.fr_article_lv);
        listView.setOnScrollListener(ImageHelper.getScrollListener(listView));
        adapter = new MagazineArticleAdapter(this, hostActivity);
        listView.setAdapter(adapter);
        backView.setOnClickListener(this);
    }
}
