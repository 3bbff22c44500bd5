/*
 * List adapter holding fifty numbered strings for MainActivity's load-more list, with rows from
 * the platform one-line text layout cached through ListItemHolder. Items leave only through
 * removeItem, which RemoveAnimationListener calls once a tapped row has collapsed. getItemId
 * returns 0 for every row.
 */
package com.bratevel.pull_library;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class MainListAdapter extends BaseAdapter {
	private List<String> items=new ArrayList<String>();
	final com.bratevel.pull_library.MainActivity activity;
	public MainListAdapter(MainActivity activity)
	{
		this.activity=activity;
		loadMore();
	}
	

	/**
	 * 每次加载50个数据
	 */
	private void loadMore() {
		int initPage = 50;

		// For an empty list this is 50, which the check below resets to 0, so the constructor adds
		// "0" through "49".
		int totalSize = items.size() == 0 ? initPage : items.size();
		if(totalSize==50)
		{
			totalSize=0;
		}
		for (int i = totalSize; i < totalSize + 50; i++) {
			items.add(String.valueOf(i));
		}
		notifyDataSetChanged();
		Log.e("msg", "get..." + getCount());
	}



	private String itemAt(int position) {
		return items.get(position);
	}

	/**
	 * Called after a row's collapse animation ends. notifyDataSetChanged then rebinds the visible
	 * rows, so the next item fills the freed slot.
	 */
	public void removeItem(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;
		// Recycled rows reuse the holder stored in the tag; new rows are the platform one-line
		// text layout. A row collapsed by a tap (GONE) is not reused.
		if(convertView!=null && convertView.getVisibility()==View.VISIBLE)
		{
			holder=(ListItemHolder)convertView.getTag();
		}
		else
		{
			holder=new ListItemHolder(activity);
			convertView=View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
			holder.textView=(TextView)convertView;
			convertView.setTag(holder);
		}
		holder.textView.setText("This is "+itemAt(position));
		return convertView;
	}

	
}
