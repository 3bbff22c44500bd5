/*
 * Deletes one local book or magazine record off the UI thread for StoreFragment. The fragment's
 * loading state is shown from onPreExecute until the task finishes or is cancelled. doInBackground
 * returns a PageBean with index 1. onPostExecute reads that as success, drops the item from the
 * adapter and redraws the list.
 */
package com.bratevel.phone.fragment.user;

import android.os.AsyncTask;

import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.util.ToastUtil;

final class DeleteBookTask extends AsyncTask {
    final StoreFragment fragment;

    final BookItem book;

    DeleteBookTask(StoreFragment fragment, BookItem book) {
        this.fragment = fragment;
        this.book = book;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        
        // Items whose type is exactly "book" are deleted by bookId with the flag true. Every other
        // type is treated as a magazine and deleted by magazineId with the flag false.
        if (book.type.equals("book")) {
            fragment.bookRepository.deleteLocalStore(fragment.currentUser, book.bookId, true);
        } else {
            fragment.bookRepository.deleteLocalStore(fragment.currentUser, book.magazineId, false);
        }
        PageBean store = new PageBean();
        store.index = 1;
        return store;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        fragment.stopLoading();
    }

    @Override
    protected void onPostExecute(Object obj) {
        PageBean store = (PageBean) obj;
        super.onPostExecute(store);
        // Loading is stopped before the cancellation check, so the indicator is cleared on every
        // path through this method.
        fragment.stopLoading();
        if (isCancelled()) {
            return;
        }

        if (store != null) {
            if (store.index == 1) {

                fragment.bookAdapter.getItems().remove(book);
                fragment.bookAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(fragment.hostActivity, store.url);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.startLoading();
    }
}
