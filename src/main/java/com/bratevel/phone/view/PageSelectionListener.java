package com.bratevel.phone.view;

/**
 * Told by PagerSlidingTabStrip which page its pager has selected.
 */
public interface PageSelectionListener {
	void onPageSelected(int position);
}
