/*
 * Loads a selected page after a delay, and while scrolling moves the current and next cached
 * fragments at half the swipe offset.
 */
package com.bratevel.phone.activity;

import android.support.v4.view.ViewPager;

final class ReaderPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewReaderActivity activity;

    ReaderPageChangeListener(NewReaderActivity activity) {
        this.activity = activity;
    }

    public final void onPageSelected(int position) {
        activity.loadPageDelayed(position);
    }

    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        if (position < activity.pageCount - 1) {
            // With width 1080 and offsetPixels 200, the current page gets 100 and the next gets
            // 0.5 × (200 − 1085) = −442.5. The last page has no next fragment.
            activity.pageAdapter.getCachedFragment(position + 1).setOffset(0.5F * (offsetPixels + (-5 - activity.viewPager.getWidth())));
        }
        activity.pageAdapter.getCachedFragment(position).setOffset(offsetPixels * 0.5F);
    }

    public final void onPageScrollStateChanged(int state) {
    }
}
