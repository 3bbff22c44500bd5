/*
 * Opens the detail screen for the tapped store item, choosing "magazine" with the magazine id or
 * "book" with the book id according to the fragment's magazineMode when the click happens.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.phone.bean.BookItem;

final class StoreItemClickListener implements View.OnClickListener {
	final StoreListAdapter adapter;
	private BookItem item;

	StoreItemClickListener(StoreListAdapter storeAdapter, BookItem item) {
		adapter = storeAdapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.fragment.magazineMode) {
			adapter.fragment.openDetail("magazine", item.magazineId);
		} else {
			adapter.fragment.openDetail("book", item.bookId);
		}
	}
}
