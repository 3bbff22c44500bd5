/*
 * Turns a tap on a catalogue row into a jump to the reader page at the same position, then hides
 * the menu window. The pager is moved only when it is not already on that position.
 */
package com.bratevel.phone.activity;

import android.content.Context;

import com.bratevel.phone.adapter.InfoListAdapter;

final class ReaderCatalogAdapter extends InfoListAdapter {
    final NewReaderActivity activity;

    ReaderCatalogAdapter(NewReaderActivity activity, Context context, String mag_id) {
        super(context, mag_id);
        this.activity = activity;
    }

    @Override
    protected final void onItemClick(int position) {
        ReaderPagerAdapter pagerAdapter = activity.pageAdapter;
        if (pagerAdapter.activity.viewPager.getCurrentItem() != position) {
            pagerAdapter.activity.viewPager.setCurrentItem(position);
        }
        activity.menuWindow.hide();
    }
}
