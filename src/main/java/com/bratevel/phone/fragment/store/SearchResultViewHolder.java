/*
 * Holds the icon, title, date and price views of one search result row for reuse through the row
 * tag.
 */
package com.bratevel.phone.fragment.store;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchResultViewHolder {
    final SearchResultAdapter owner;

    SearchResultViewHolder(SearchResultAdapter adapter) {
        this.owner = adapter;
    }

    ImageView icon;
    TextView title;
    TextView date;
    TextView price;
}
