/*
 * Caches a history row's name TextView in the row's tag for reuse.
 */
package com.bratevel.phone.util;

import android.widget.TextView;

final class HistoryViewHolder {
    TextView nameView;
    final HistoryAdapter adapter;

    HistoryViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
