/*
 * Pull-to-refresh callback for CategoryFragment. A refresh fetches nothing and only stops the
 * animation 200 ms later; load-more does nothing.
 */
package com.bratevel.phone.fragment.store;

import com.bratevel.pull.view.RefreshCallback;

final class CategoryRefreshListener
    implements RefreshCallback {

    CategoryRefreshListener(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    public final void onRefresh() {
        fragment.refreshView.postDelayed(new StopRefreshRunnable(this), 200L);
    }

    public final void onLoadMore(String url) {
    }

    final CategoryFragment fragment;

}
