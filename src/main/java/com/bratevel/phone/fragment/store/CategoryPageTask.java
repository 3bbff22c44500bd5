/*
 * Loads one page of a category's newest or hottest list for CategorySubFragment. Mode 0 fetches by
 * category id and sort order. Mode 1 fetches the URL held in the stored page's title. On
 * completion it ends the refresh views, stores the page per sort, sets whether the grid footer
 * shows, and replaces or appends adapter items.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.phone.bean.PageBean;

final class CategoryPageTask extends AsyncTask {

    protected final Object doInBackground(Object params[]) {
    	PageBean pageBean = null;
        switch (mode) {
            case 0:
                pageBean = magazine ? fragment.dataManager.loadMagazineList(categoryId, sort, forceShow)
                        : fragment.dataManager.loadBookList(categoryId, sort, forceShow);
                break;
            case 1:
            	// Sort 0 reads the newest page's title, any other value the hottest page's title.
            	// That title is also handed to finishLoadMore as the next URL.
            	pageBean = sort == 0 ? fragment.dataManager.fetchUrlData(fragment.newestPage.title) : fragment.dataManager.fetchUrlData(fragment.hottestPage.title);
            	break;
        }
        return pageBean;
    }

    /**
     * After cancel, AsyncTask calls this instead of onPostExecute. Only the animation for this
     * mode ends; stored pages and items stay.
     */
    protected final void onCancelled() {
        super.onCancelled();
        switch (mode) {
            case 0:
            	fragment.refreshView.stopRefresh(); 
            	break;
            case 1:
            	fragment.refreshView.finishLoadMore(null);
            	break;
        }
    }

    protected final void onPostExecute(Object result) {
    	PageBean pageBean = (PageBean) result;
        super.onPostExecute(pageBean);
        if (isCancelled()) return;
        // A null bean with forceShow true still takes this branch. nextUrl is then null, the
        // sort's stored page becomes null, and its footer is disabled.
        if ((pageBean != null && pageBean.index != 0) || forceShow) {
            // 结束刷新或加载
        	fragment.refreshView.stopRefresh();
            String nextUrl = pageBean == null ? null : pageBean.title;
            fragment.refreshView.finishLoadMore(nextUrl);
            if (sort == 0) {
                fragment.newestPage = pageBean;
                // The footer shows only when a non-empty next URL came back.
                fragment.newestAdapter.setFooterEnabled(!TextUtils.isEmpty(nextUrl));
            } else {
                fragment.hottestPage = pageBean;
                fragment.hottestAdapter.setFooterEnabled(!TextUtils.isEmpty(nextUrl));
            }
        } else {
            // Without a usable page and without forceShow, the header only animates back, and the
            // stored page and footer stay.
            fragment.refreshView.animateToHeadHeight();
        }
        // Items change only for index 1. Mode 0 replaces the adapter's items, and mode 1 appends
        // the list when it is non-null.
        if (pageBean != null && pageBean.index == 1) {
            switch (mode) {
                case 0:
                    if (sort == 0) {
                        fragment.newestAdapter.setItems(pageBean != null ? pageBean.list : null);
                    } else {
                        fragment.hottestAdapter.setItems(pageBean != null ? pageBean.list : null);
                    }
                    break;
                case 1:
                    if (pageBean.list != null) {
                        if (sort == 0) {
                            fragment.newestAdapter.addItems(pageBean.list);
                        } else {
                            fragment.hottestAdapter.addItems(pageBean.list);
                        }
                    }
                    break;
            }
        } 
    }

    CategoryPageTask(CategorySubFragment categorySubFragment, int mode, boolean magazine, String catId, int sortOrder, boolean forceShow) {
        fragment = categorySubFragment;
        this.mode = mode;
        this.magazine = magazine;
        categoryId = catId;
        sort = sortOrder;
        // Receives loadPage's animated flag: true from pull gestures, false from tab switches and
        // the first load.
        this.forceShow = forceShow;
    }
    
    final CategorySubFragment fragment;
    final int mode;
    final boolean magazine;
    final String categoryId;
    final int sort;
    final boolean forceShow;
}
