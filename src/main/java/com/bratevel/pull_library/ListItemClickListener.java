package com.bratevel.pull_library;

import android.view.View;
import android.widget.AdapterView;

/**
 * Starts the collapse of the clicked row, passing its measured height.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	final MainListAdapter adapter;
	ListItemClickListener(MainActivity mainActivity,MainListAdapter adapter) {
		activity = mainActivity;
		this.adapter=adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's own footer row comes after the last item and holds none.
		if (position < adapter.getCount()) {
			MainActivity.animateRemove(adapter, position, view, view.getMeasuredHeight());
		}
	}
	
}
