/*
 * Handles a tap on one history row: the adapter's last row clears the stored search history of
 * type 0 and shows the history list again, and any other row searches again for that row's text.
 */
package com.bratevel.phone.fragment.bookself;

import android.view.View;

import com.bratevel.phone.bean.SearchHistoryItem;

/*package*/final class HistoryItemClickListener implements View.OnClickListener {

    final HistoryAdapter adapter;
    final int position;
    final SearchHistoryItem item;

    /*package*/HistoryItemClickListener(HistoryAdapter historyAdapter, int index, SearchHistoryItem bean) {
        adapter = historyAdapter;
        position = index;
        item = bean;
    }

    @Override
    public final void onClick(View view) {
        if (position == adapter.getCount() - 1) {
            adapter.owner.dataManager.clearSearchHistory(0);
            SearchFragment.showHistory(adapter.owner, true);
        } else {
            adapter.owner.search(item.text);
        }
    }
}
