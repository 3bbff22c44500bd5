/*
 * Reads the current user's locally stored books off the UI thread and hands them to
 * StoreFragment's list and adapter. The result is wrapped in a PageBean whose index 1 marks
 * success. onPostExecute stops the pull animation, replaces or appends the items and closes the
 * load-more footer. For a non-quiet load it also flags the fragment and asks it to refresh if
 * ready.
 */
package com.bratevel.phone.fragment.user;

import android.os.AsyncTask;

import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.PageBean;

import java.util.List;

final class LoadBooksTask extends AsyncTask {
    final boolean loadMore;

    final StoreFragment fragment;
    
    /**
     * Passed as true by StoreRefreshListener, so a load started by a pull never schedules another
     * refresh animation.
     */
    final boolean silent;

    LoadBooksTask(StoreFragment fragment, boolean quiet) {
        this.fragment = fragment;
        this.loadMore = false;
        silent = quiet;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        PageBean store = new PageBean();
        List<BookItem> books = fragment.bookRepository
                .listLocalStores(fragment.currentUser);
        store.list = books;
        store.index = 1;
        return store;
    }

    @Override
    protected void onPostExecute(Object obj) {
        PageBean store = (PageBean) obj;
        super.onPostExecute(store);
        fragment.refreshView.stopRefresh();
        if (isCancelled()) {
            return;
        }
         if (store != null && store.index == 1) {
            if (loadMore) {
                fragment.bookList.addAll(store.list);
                fragment.bookAdapter.addItems(store.list);
            } else {
                // The fragment keeps this same list so that a recreated view can reuse it without
                // reloading.
                fragment.bookList = store.list;
                fragment.bookAdapter.setItems(store.list);
            }
         }
        if (store == null) {
            fragment.refreshView.finishLoadMore(null);
        } else {
            fragment.refreshView.finishLoadMore(store.title);
        }
        if (!loadMore && !silent) {
            fragment.needsRefresh = true;
            fragment.refreshIfReady();
        }
    }
}
