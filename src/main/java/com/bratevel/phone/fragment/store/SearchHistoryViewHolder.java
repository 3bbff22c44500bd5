/*
 * Keeps a history row's title view in its view tag for reuse.
 */
package com.bratevel.phone.fragment.store;

import android.widget.TextView;

final class SearchHistoryViewHolder {
    TextView titleView;
    final SearchHistoryAdapter adapter;

    SearchHistoryViewHolder(SearchHistoryAdapter adp) {
        this.adapter = adp;
    }
}
