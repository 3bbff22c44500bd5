package com.bratevel.pull_library;

import com.bratevel.mobileforcamera.reader.R;

/**
 * Layout ids of the pull-to-refresh library (footerLayout) and of its demo screens.
 */
public final class LayoutIds {

    public final static int footerLayout = R.layout.pull_footer;
    public final static int mainLayout = R.layout.pull_main;
    public final static int gridViewLayout = R.layout.pull_grid_view;
    public final static int testLayout = R.layout.pull_test;
    public final static int listItemLayout = R.layout.pull_list_item;
    public final static int gridItemLayout = R.layout.pull_grid_item;
}
