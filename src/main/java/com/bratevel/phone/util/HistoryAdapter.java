/*
 * Binds search-history items to rows for SearchDialog. The last row, which SearchDialog fills with
 * the clear-history entry, is centered, and every row gets a click listener holding its position
 * and item.
 */
package com.bratevel.phone.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BaseDataAdapter;
import com.bratevel.phone.bean.SearchHistoryItem;

final class HistoryAdapter extends BaseDataAdapter {
    final SearchDialog owner;

    public HistoryAdapter(SearchDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View contentView, ViewGroup parent) {
        HistoryViewHolder holder;
        // Standard view-holder reuse: a recycled row already carries its holder in its tag.
        if (contentView == null) {
            holder = new HistoryViewHolder(this);
            contentView = inflater.inflate(R.layout.item_history_search, null);
            holder.nameView = (TextView) contentView.findViewById(R.id.item_name_tv);
            contentView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) contentView.getTag();
        }
        SearchHistoryItem item = (SearchHistoryItem) getItem(position);
        holder.nameView.setText(item.text);
        // Gravity is set in both branches because a recycled row keeps whatever value it had
        // before.
        if (position == getCount() - 1) {
            holder.nameView.setGravity(Gravity.CENTER);
        } else {
            holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
        }
        // A fresh listener is made on each bind so that it holds the current position and item.
        contentView.setOnClickListener(new HistoryItemClickListener(this, position, item));
        return contentView;
    }
}
