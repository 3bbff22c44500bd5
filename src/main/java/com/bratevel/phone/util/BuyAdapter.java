/*
 * Lists BuyPopupWindow's prices as plain text rows showing each PriceBean's currency; setItems
 * swaps the list and refreshes, and a row tap reports that bean and its position back to the owner
 * window.
 */
package com.bratevel.phone.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevel.phone.bean.PriceBean;

import java.util.List;

/**
 * The prices of BuyPopupWindow: one row per price; a tap selects it.
 */
final class BuyAdapter extends BaseAdapter {
	final BuyPopupWindow owner;
	private List items;

	BuyAdapter(BuyPopupWindow owner) {
		this.owner = owner;
	}

	/**
	 * A null list is allowed and shows no rows, because getCount treats it as empty.
	 */
	static void setItems(BuyAdapter adapter, List items) {
		adapter.items = items;
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only new rows get the padding; every call rebinds text and click listener, so a recycled
		// row never reports its old item.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(parent.getContext());
			row.setPadding(24, 24, 24, 24);
		}
		final PriceBean bean = (PriceBean) getItem(position);
		row.setText(bean.currency);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.onItemSelected(bean, position);
			}
		});
		return row;
	}
}
