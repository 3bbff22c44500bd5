/*
 * Routes pull gestures to CategorySubFragment.loadPage with animated true. Refresh reloads the
 * current sort in mode 0, and load-more runs mode 1 with the next URL in the category id slot.
 */
package com.bratevel.phone.fragment.store;

import com.bratevel.pull.view.RefreshCallback;

final class CategorySubRefreshListener implements RefreshCallback {

	CategorySubRefreshListener(CategorySubFragment categorySubFragment) {
		fragment = categorySubFragment;
	}

	public final void onRefresh() {
		// 此处为重置数据
		// 需要加载数据放在loadPage()中
		fragment.loadPage(0, fragment.magazineMode, fragment.categoryId, fragment.sortOrder, true);
	}

	public final void onLoadMore(String next) {
        fragment.loadPage(1, fragment.magazineMode, next, fragment.sortOrder, true);
	}

	final CategorySubFragment fragment;
}
