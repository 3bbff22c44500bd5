package com.bratevel.phone.view;

import android.widget.AbsListView;

/**
 * Marks a touch scroll of the shelf grid as started, so the ACTION_UP that ends it does not leave
 * edit mode.
 */
final class BookselfScrollListener implements AbsListView.OnScrollListener {
	final BookselfGridView view;

	BookselfScrollListener(BookselfGridView view) {
		this.view = view;
	}

	@Override
	public final void onScrollStateChanged(AbsListView list, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
			view.dragStarted = true;
	}

	@Override
	public final void onScroll(AbsListView list, int first, int visible, int total) {
	}
}
