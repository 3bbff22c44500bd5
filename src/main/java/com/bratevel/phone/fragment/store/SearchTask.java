/*
 * Runs one store search. Before the work it resets SearchFragment's results and shows loading. In
 * the background it saves the keyword to the search history and fetches results for the
 * URL-encoded keyword. Afterwards it shows the list for the fragment's currentType, or the empty
 * view. The fragment's searchResult is cleared at the start and holds the response at the end, so
 * switchType can change lists later without refetching.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.view.View;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.phone.bean.SearchResultBean;
import com.bratevel.phone.bean.SearchHistoryItem;

import java.net.URLEncoder;

final class SearchTask extends AsyncTask<Void, Void, SearchResultBean> {
    final SearchFragment fragment;
    final String keyword;

    SearchTask(SearchFragment frag, String kw) {
        this.fragment = frag;
        this.keyword = kw;
    }

    private SearchResultBean fetchSearchResult() {
        SearchHistoryItem historyEntry = new SearchHistoryItem();
        // type 1 marks this as a store search history entry; showHistory lists entries with 1.
        historyEntry.type = 1;
        historyEntry.text = this.keyword;
        // Milliseconds since the epoch, as text.
        historyEntry.createDate = "" + System.currentTimeMillis();
        this.fragment.historyStore = MagazineDao.getInstance();
        this.fragment.historyStore.addSearchHistory(historyEntry);
        String encodedKeyword = "";
        try {
            // For example "a b" becomes "a+b"; on failure the exception is printed and the request
            // still goes out.
            encodedKeyword = URLEncoder.encode(this.keyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.fragment.dataSource.searchMagazines(encodedKeyword);
    }

    @Override
    protected SearchResultBean doInBackground(Void... params) {
        return fetchSearchResult();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation still ends the loading indicator started in onPreExecute.
        this.fragment.stopLoading();
    }

    @Override
    protected void onPostExecute(SearchResultBean result) {
        super.onPostExecute(result);
        // Stopped before the cancel check, so loading ends on every completion path.
        this.fragment.stopLoading();
        if (!isCancelled()) {
            this.fragment.searchResult = result;
            // A null result or any status other than 1 shows the empty view, and the adapter stays
            // empty from onPreExecute.
            if (result == null || result.status != 1) {
                this.fragment.emptyView.setVisibility(View.VISIBLE);
            } else if (this.fragment.currentType.equals("mag")) {
                this.fragment.resultAdapter.setItems(result.magazines);
                if (result.magazines.size() > 0) {
                    this.fragment.emptyView.setVisibility(View.GONE);
                } else {
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                this.fragment.resultAdapter.setItems(result.books);
                if (result.books.size() > 0) {
                    this.fragment.emptyView.setVisibility(View.GONE);
                } else {
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.fragment.startLoading();
        // setText makes SearchTextWatcher show the history, so showHistory(false) must come after
        // it.
        this.fragment.searchEdit.setText(this.keyword);
        this.fragment.showHistory(false);
        this.fragment.searchResult = null;
        this.fragment.resultAdapter.setItems(null);
        this.fragment.emptyView.setVisibility(View.GONE);
    }
}
