/*
 * Click handler for one search-history row.
 */
package com.bratevel.phone.util;

import android.view.View;

import com.bratevel.phone.bean.SearchHistoryItem;

final class HistoryItemClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final int position;
    final SearchHistoryItem item;

    HistoryItemClickListener(HistoryAdapter adapter, int position, SearchHistoryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The last row is the clear entry: it empties the list and deletes the stored history for
        // the owner's type, leaving the dialog open. Any other row cancels the dialog and searches
        // for its text.
        if (position == adapter.getCount() - 1) {
            adapter.setItems(null);
            adapter.owner.historyStore.clearSearchHistory(adapter.owner.historyType);
        } else {
            adapter.owner.dialog.cancel();
            adapter.owner.onSearch(item.text);
        }
    }
}
