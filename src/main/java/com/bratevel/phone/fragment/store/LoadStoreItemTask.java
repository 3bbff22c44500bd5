/*
 * Loads one page of store items off the main thread for MoreFragment, then applies it to the
 * fragment's adapter and pull-to-refresh view. The fetch goes through the fragment's dataManager
 * with the given URL. The result decides the next-page URL, whether the list footer stays enabled
 * and whether the rows are appended or replace the list.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.phone.bean.PageBean;

final class LoadStoreItemTask extends AsyncTask<Void, Void, PageBean> {
    final MoreFragment fragment;
    // true appends the loaded page to the list, false replaces the list
    final boolean append;
    final String url;

    LoadStoreItemTask(MoreFragment frag, String url, boolean append) {
        this.fragment = frag;
        this.url = url;
        this.append = append;
    }

    @Override
    protected PageBean doInBackground(Void... params) {
        // Runs on a background thread, so it touches only the data manager and no views.
        return this.fragment.dataManager.fetchUrlData(this.url);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task skips onPostExecute's work, so the spinner is stopped here instead.
        this.fragment.pullRefresh.stopRefresh();
    }

    @Override
    protected void onPostExecute(PageBean page) {
        super.onPostExecute(page);
        if (!isCancelled()) {
            this.fragment.pullRefresh.stopRefresh();
            String nextUrl = null;
            if (page != null) {
                // The page's title field is what carries the next-page URL; a null page leaves it
                // null, which ends load-more.
                nextUrl = page.title;
            }
            this.fragment.pullRefresh.finishLoadMore(nextUrl);
            // The footer shows only while another page URL exists.
            this.fragment.adapter.setFooterEnabled(!TextUtils.isEmpty(nextUrl));
            if (page != null) {
                // A page whose index is not 1 leaves the list untouched.
                if (page.index == 1) {
                    if (this.append) {
                        this.fragment.adapter.addItems(page.list);
                    } else {
                        this.fragment.adapter.setItems(page.list);
                    }
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
