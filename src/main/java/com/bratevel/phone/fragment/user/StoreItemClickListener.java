/*
 * Handles clicks in a saved-item row: the cover opens the item's detail, and the cancel button
 * asks StoreFragment to delete the item.
 */
package com.bratevel.phone.fragment.user;

import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.BookItem;

/**
 * item的点击事件
 */
final class StoreItemClickListener implements View.OnClickListener {

	final StoreAdapter adapter;

	/**
	 * 数据
	 */
	BookItem item;

	public StoreItemClickListener(StoreAdapter adapter, BookItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_iv:
			// For type "book" this calls openDetail("book", bookId); any other type passes
			// magazineId as the id.
			if (item.type.equals("book")) {
				adapter.storeFragment.openDetail(item.type, item.bookId);
			} else {
				adapter.storeFragment.openDetail(item.type, item.magazineId);
			}
			break;
		case R.id.item_cancel_store_btn:
			adapter.storeFragment.deleteBook(item);
			break;
		default:
			break;
		}

	}

}
