/*
 * Handles a tap on a search history row: the last row clears the stored history and redraws the
 * list, and any other row searches its text again.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.phone.bean.SearchHistoryItem;

final class SearchHistoryClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final int position;
    final SearchHistoryItem item;

    SearchHistoryClickListener(SearchHistoryAdapter adapter, int position, SearchHistoryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.fragment.historyStore = MagazineDao.getInstance();
        // the last row is the "clear history" entry
        if (this.position == this.adapter.getCount() - 1) {
            this.adapter.fragment.historyStore.clearSearchHistory();
            // With the history now empty, showHistory adds no clear row, so the list becomes
            // empty.
            this.adapter.fragment.showHistory(true);
        } else {
            // SearchTask puts the text in the field and hides the history list before searching.
            this.adapter.fragment.search(this.item.text);
        }
    }
}
