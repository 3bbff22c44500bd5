package com.bratevel.phone.activity;

import android.support.v4.view.dk;

final class ReaderPageChangeListener implements dk {
    final NewReaderActivity activity;

    ReaderPageChangeListener(NewReaderActivity activity) {
        this.activity = activity;
    }

    public final void a(int state) {
        NewReaderActivity.handlePageChange(activity, state);
    }

    /**
     * Both pages move at half the drag distance; the next page starts one screen width plus 5 px
     * to the right, e.g. at width 1080 and drag 0 its offset is -542.5.
     */
    public final void a(int position, float offset, int offsetPixels) {
        if (position < activity.pageCount - 1) {
            activity.pageAdapter.getPage(position + 1).setOffset(0.5F * (offsetPixels + (-5 - activity.viewPager.getWidth())));
        }
        activity.pageAdapter.getPage(position).setOffset(offsetPixels * 0.5F);
    }

    public final void b(int position) {
    }
}
