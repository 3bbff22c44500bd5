/*
 * Builds the swipe menu shown on each download row; taps on it are handled by
 * SwipeMenuItemClickListener.
 */
package com.bratevel.phone.util;

import android.graphics.drawable.ColorDrawable;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.special.swipemenulistview.SwipeMenu;
import com.bratevel.special.swipemenulistview.SwipeMenuCreator;
import com.bratevel.special.swipemenulistview.SwipeMenuItem;

/**
 * The download manager's swipe menu: one "删除" button.
 */
final class MenuCreator implements SwipeMenuCreator {
	final DownloadActivity activity;

	MenuCreator(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void create(SwipeMenu menu) {
		SwipeMenuItem delete = new SwipeMenuItem(activity);
		delete.setTitle("删除");
		delete.setTitleColor(activity.getResources().getColor(R.color.white));
		delete.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.red)));
		// Width goes through dp2px so the button keeps its physical size: at density 2.0, 80 dp
		// gives 160 px (80 × 2 + 0.5, truncated).
		delete.setWidth(DensityUtil.dp2px(activity, 80));
		menu.addMenuItem(delete);
	}
}
