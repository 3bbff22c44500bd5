/*
 * Wraps a grid adapter so headers fill the first headers.size() × numColumns positions and the
 * wrapped items follow, shifted by that offset. Each position query checks the header range first,
 * then forwards with the offset subtracted; header cells are disabled and carry id -1.
 * setNumColumns must match the grid's column count or headers would not start rows.
 */
package com.bratevel.phone.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Puts header views above a grid's own rows: each header takes a whole row (its first cell, then
 * empty cells up to the column count), followed by the wrapped adapter's items.
 */
final class HeaderAdapter extends BaseAdapter {
	private final ArrayList headers;
	private final ListAdapter adapter;
	private int numColumns = 1;

	HeaderAdapter(ArrayList headers, ListAdapter adapter) {
		this.headers = headers;
		this.adapter = adapter;
	}

	final void setNumColumns(int numColumns) {
		// Values below 1 are ignored, and an unchanged count skips the refresh.
		if (numColumns >= 1 && numColumns != this.numColumns) {
			this.numColumns = numColumns;
			notifyDataSetChanged();
		}
	}

	private int headerCells() {
		return headers.size() * numColumns;
	}

	@Override
	public int getCount() {
		return headerCells() + (adapter == null ? 0 : adapter.getCount());
	}

	@Override
	public Object getItem(int position) {
		return position < headerCells() ? null : adapter.getItem(position - headerCells());
	}

	@Override
	public long getItemId(int position) {
		return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
	}

	@Override
	public boolean isEnabled(int position) {
		return position >= headerCells() && adapter.isEnabled(position - headerCells());
	}

	@Override
	public int getViewTypeCount() {
		return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// IGNORE_ITEM_VIEW_TYPE keeps the grid from recycling header and filler views into item
		// rows.
		return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= headerCells())
			return adapter.getView(position - headerCells(), convertView, parent);
		// Example with 2 headers and 3 columns: positions 0 and 3 return headers 0 and 1,
		// positions 1, 2, 4 and 5 get invisible fillers, and position 6 maps to item 0.
		if (position % numColumns == 0)
			return (View) headers.get(position / numColumns);
		// A new filler is made on each call, since these cells are never recycled.
		View filler = new View(parent.getContext());
		filler.setVisibility(View.INVISIBLE);
		return filler;
	}
}
