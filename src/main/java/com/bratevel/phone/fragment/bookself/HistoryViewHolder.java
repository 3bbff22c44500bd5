/*
 * Keeps a history row's title view so a recycled row skips the view lookup.
 */
package com.bratevel.phone.fragment.bookself;

import android.widget.TextView;

final class HistoryViewHolder {

    final HistoryAdapter adapter;

    TextView titleView;

    /*package*/HistoryViewHolder(HistoryAdapter historyAdapter) {
        adapter = historyAdapter;
    }
}
