package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.phone.bean.HomeDataBean;

/**
 * Fetches the "index" recommendation data; refresh says whether the data source should force a
 * reload.
 */
final class LoadRecommendTask extends AsyncTask<Void, Void, HomeDataBean> {
    final RecommendFragment fragment;
    final boolean refresh;

    LoadRecommendTask(RecommendFragment frag, boolean refreshFlag) {
        this.fragment = frag;
        this.refresh = refreshFlag;
    }

    @Override
    protected HomeDataBean doInBackground(Void... params) {
        return this.fragment.dataSource.loadRecommended("index", this.refresh);
    }

    @Override
    protected void onPostExecute(HomeDataBean result) {
        super.onPostExecute(result);
        // A cancelled task never gets here; RecommendFragment.onPause stops the spinner then.
        this.fragment.pullRefresh.stopRefresh();
        if (!isCancelled()) {
            // Only a result with status 1 replaces the cached data; null or any other status keeps
            // the old list.
            if (!(result == null || result.status != 1)) {
                this.fragment.recommendData = result;
                this.fragment.adapter.setItems(result.items);
                this.fragment.recommendList.setHeaderItems(result.ads);
            }
            // Only the initial, non-forced load marks the tab loaded and may trigger the header
            // animation.
            if (!this.refresh) {
                this.fragment.loaded = true;
                this.fragment.finishPendingRefresh();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
