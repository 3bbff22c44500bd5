/*
 * Turns search history entries into list rows for the owning SearchFragment, reusing each row view
 * through a HistoryViewHolder kept as its tag. Every row gets a HistoryItemClickListener bound to
 * its position and item, and the last row is drawn centered.
 */
package com.bratevel.phone.fragment.bookself;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BaseDataAdapter;
import com.bratevel.phone.bean.SearchHistoryItem;

/*package*/ final class HistoryAdapter extends BaseDataAdapter {

    final SearchFragment owner;

    public HistoryAdapter(SearchFragment searchFragment, Context context) {
        super(context);
        owner = searchFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            holder = new HistoryViewHolder(this);
            convertView = owner.inflater.inflate(R.layout.item_history_search, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        SearchHistoryItem item = (SearchHistoryItem) getItem(position);
        holder.titleView.setText(item.text);
        // The last position is a special row. It is centered here, and HistoryItemClickListener
        // clears the history instead of searching when it is tapped; with 4 items, position 3 is
        // that row.
        if (position == getCount() - 1) {
            holder.titleView.setGravity(Gravity.CENTER);
        } else {
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
        }
        convertView.setOnClickListener(new HistoryItemClickListener(this, position, item));
        return convertView;
    }

}
