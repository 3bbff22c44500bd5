package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.phone.bean.CategoryItemBean;
import com.bratevel.phone.bean.CategoryPageBean;

import java.util.Iterator;

/**
 * Fetches the book categories; the fragment's data manager gets first set to true.
 */
final class BookListTask extends AsyncTask {

    protected final Object doInBackground(Object params[]) {
        return fragment.dataManager.loadBookCategories(first);
    }

    protected final void onPostExecute(Object result) {
    	CategoryPageBean bean = (CategoryPageBean) result;
        super.onPostExecute(bean);
        // A cancelled task never gets here; CategoryFragment.cancelLoading hides the indicator then.
        fragment.stopLoading();
        if (isCancelled()) return;
        if (bean != null) {
            // Only status 1 counts as success; on any other value the current list stays.
            if (bean.status == 1) {
                fragment.books = bean.categories;
                int j = 0;
                for (Iterator iterator = fragment.books.iterator(); iterator.hasNext(); j++) {
                	CategoryItemBean category = (CategoryItemBean) iterator.next();
                	// Overwrites bookId with a cover drawable by position; the covers repeat.
                	category.bookId = fragment.bookCovers[j % fragment.bookCovers.length];
                }
                fragment.adapter.setItems(fragment.books);
            }
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.startLoading();
    }

    BookListTask(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
        first = true;
    }

    final CategoryFragment fragment;
    final boolean first;
}
