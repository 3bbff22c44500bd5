/*
 * Renders search history rows, each a text line that forwards taps to a SearchHistoryClickListener
 * holding the row's position and entry. The last row is the clear-history row that
 * SearchFragment.showHistory appends whenever there are records.
 */
package com.bratevel.phone.fragment.store;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BaseDataAdapter;
import com.bratevel.phone.bean.SearchHistoryItem;

final class SearchHistoryAdapter extends BaseDataAdapter {
    final SearchFragment fragment;

    public SearchHistoryAdapter(SearchFragment frag, Context ctx) {
        super(ctx);
        this.fragment = frag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SearchHistoryViewHolder holder;
        // New views get a holder in their tag; recycled ones reuse it.
        if (convertView == null) {
            holder = new SearchHistoryViewHolder(this);
            view = this.fragment.inflater.inflate(R.layout.item_history_search, null);
            holder.titleView = (TextView) view.findViewById(R.id.item_name_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SearchHistoryViewHolder) view.getTag();
        }
        SearchHistoryItem entry = (SearchHistoryItem) getItem(position);
        holder.titleView.setText(entry.text);
        // The last row's text is centred; other rows are centred vertically only.
        if (position == getCount() - 1) {
            holder.titleView.setGravity(Gravity.CENTER);
        } else {
            // Gravity is set on both branches because a recycled view may keep the centred gravity
            // from an earlier last row.
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
        }
        view.setOnClickListener(new SearchHistoryClickListener(this, position, entry));
        return view;
    }
}
