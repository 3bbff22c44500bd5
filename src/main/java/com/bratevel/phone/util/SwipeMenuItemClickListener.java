/*
 * Handles taps on a download row's swipe menu by passing that row's item and position to
 * DownloadActivity.deleteItem.
 */
package com.bratevel.phone.util;

import com.bratevel.special.swipemenulistview.SwipeMenu;
import com.bratevel.special.swipemenulistview.SwipeMenuListView;

/**
 * The swipe menu's only button deletes the row's download.
 */
final class SwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final DownloadActivity activity;

	SwipeMenuItemClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The menu index is ignored, as MenuCreator adds only one item.
		DownloadActivity.deleteItem(activity, activity.adapter.getItemAt(position), position);
		return false;
	}
}
