/*
 * Supplies GridViewActivity's grid with numbered strings that grow in blocks of fifty. The
 * constructor loads the first block. GridLoadMoreTask appends the next block through loadMore, and
 * GridRefreshTask goes back to the first fifty through reload. Each change calls
 * notifyDataSetChanged so the grid redraws. Cells are inflated from gridItemLayout and tagged with
 * a GridItemTag, and no text is bound to them.
 */
package com.bratevel.pull_library;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

final class GridAdapter extends BaseAdapter {
	private List<String> items=new ArrayList<String>();
	final GridViewActivity activity;

	public GridAdapter(GridViewActivity activity) {
		this.activity=activity;
		loadMore();
	}

	/**
	 * Clearing first means that after any number of loads the list is back to "0" through "49".
	 */
	public void reload() {
		items.clear();
		for (int i = 0; i < 50; i++) {
			items.add(String.valueOf(i));
		}
		notifyDataSetChanged();
	}

	public void loadMore() {
		// The next 50 follow the current size: an empty list starts at 0, and the second call adds
		// 50 to 99.
		int totalSize = items.size();
		for (int i = totalSize; i < totalSize + 50; i++) {
			items.add(String.valueOf(i));
		}
		notifyDataSetChanged();
		Log.e("msg", "get..." + getCount());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GridItemTag tag;

		if (convertView != null) {
			convertView.getTag();
		}

		else {
			tag = new GridItemTag(activity);
			convertView = activity.getLayoutInflater()
					.inflate(LayoutIds.gridItemLayout, null);

			convertView.setTag(tag);
		}
		return convertView;
	}

}
