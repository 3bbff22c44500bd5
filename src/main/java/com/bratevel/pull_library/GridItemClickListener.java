/*
 * Deletes the tapped cell's item from MainGridAdapter, and removeItem redraws the grid at once.
 * Each later item moves back one position.
 */
package com.bratevel.pull_library;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	final MainGridAdapter adapter;
	GridItemClickListener(MainActivity mainActivity,MainGridAdapter adapter) {
		activity = mainActivity;
		this.adapter=adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Padding and footer cells hold no item.
		if (position < adapter.getDataCount()) {
			adapter.removeItem(position);
		}
		
	}
	
}
