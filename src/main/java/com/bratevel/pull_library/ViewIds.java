package com.bratevel.pull_library;

import com.bratevel.mobileforcamera.reader.R;

/**
 * View ids of the pull-to-refresh library (the footer's content and the header's children) and of
 * its demo screens.
 */
public final class ViewIds {

    public final static int footerContent = R.id.pull_footer_content;
    public final static int statusText = R.id.pull_status_text;
    public final static int ringView = R.id.pull_ring_view;
    public final static int contentView = R.id.pull_content_view;

    public final static int gridview = R.id.pull_gridview;
    public final static int listView = R.id.pull_list_view;
    public final static int recyclerView = R.id.pull_recycler_view;
    public final static int pullToRefresh = R.id.pull_to_refresh;
    public final static int gridView = R.id.pull_grid_view;
    public final static int gridPullToRefresh = R.id.pull_grid_pull_to_refresh;
    public final static int footerView = R.id.pull_footer_view;
    public final static int textView = R.id.pull_text_view;
}
