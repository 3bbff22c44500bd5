/*
 * Grid adapter built on FooterAdapter that holds twenty numbered strings, uses the list-row layout
 * for its cells and lets GridItemClickListener delete items by position. getDataCount reports only
 * the data. getDataView fills both data and padding cells, and wrapFooterView hides the footerView
 * line inside the footer cell.
 */
package com.bratevel.pull_library;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bratevel.pull.view.FooterAdapter;

import java.util.ArrayList;
import java.util.List;

final class MainGridAdapter extends FooterAdapter{
	private List<String> items = new ArrayList<String>();
	final MainActivity activity;
    public MainGridAdapter(MainActivity activity,Context context) {
        super(context);
        this.activity=activity;
		loadMore();
    }

    private void loadMore() {
		int initPage = 30;

		// With an empty list this gives 30, which the next check turns into 0, so the constructor
		// adds "0" through "19".
		int totalSize = items.size() == 0 ? initPage : items.size();
		if(totalSize==30)
		{
			totalSize=0;
		}
		for (int i = totalSize; i < totalSize + 20; i++) {
			items.add(String.valueOf(i));
		}
		notifyDataSetChanged();
		Log.e("msg", "get..." + getCount());
	}

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Only positions below getDataCount hold an item; larger positions throw from the list.
     */
    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * isUseable true expects a recycled view with a ListItemHolder tag. false inflates a new row
     * and tags it.
     */
    @Override
    public View getDataView(int position, View convertView, boolean isUseable) {
        ListItemHolder holder;
        if (isUseable) {
            holder = (ListItemHolder) convertView.getTag();
            // Reused cells get their footerView line shown again, undoing the GONE that
            // wrapFooterView sets.
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder = new ListItemHolder(activity);
            convertView = activity.getLayoutInflater().inflate(LayoutIds.listItemLayout, null);
            holder.footerView = convertView.findViewById(ViewIds.footerView);
            holder.textView = (TextView) convertView.findViewById(ViewIds.textView);
            convertView.setTag(holder);
        }
        // Padding cells lie past the list: they get no text and are wrapped by wrapFooterView.
        holder.textView.setText(position < items.size() ? "This is " + itemAt(position) : "");
        return convertView;
    }

    @Override
    public View wrapFooterView(View footerView) {
    	View view = footerView.findViewById(ViewIds.footerView);
    	if (view != null) {
    		view.setVisibility(View.GONE);
    	}
        return footerView;
    }
    
    /**
     * position must be below getDataCount, or ArrayList.remove throws IndexOutOfBoundsException.
     * Each later item shifts down one place.
     */
    public void removeItem(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}
    
    private String itemAt(int position) {
        return items.get(position);
    }
}
