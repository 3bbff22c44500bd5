/*
 * Fetches the books related to a book id through the detail fragment's bookService. When the page
 * has index 1, it fills the overbuy adapter with its list. A null result, another index, or
 * cancellation leaves the adapter unchanged.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.phone.bean.PageBean;

final class LoadRelatedBooksTask extends AsyncTask {
    final BookDetailFragment fragment;
    final String bookId;

    LoadRelatedBooksTask(BookDetailFragment fragment, String bookId) {
        this.fragment = fragment;
        this.bookId = bookId;
    }

    protected final Object doInBackground(Object params[]) {
        return fragment.bookService.getBookRelated(bookId);
    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    protected final void onPostExecute(Object result) {
        PageBean bean = (PageBean) result;
        super.onPostExecute(bean);
        if (isCancelled()) return;
        if (bean != null) {
            if (bean.index == 1) {
                fragment.overbuyAdapter.setItems(bean.list);
            }
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
