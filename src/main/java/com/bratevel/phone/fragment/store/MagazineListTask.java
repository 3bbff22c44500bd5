package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;

import com.bratevel.phone.bean.CategoryItemBean;
import com.bratevel.phone.bean.CategoryPageBean;

import java.util.Iterator;

/**
 * Fetches the magazine categories; the fragment's data manager gets first set to true.
 */
final class MagazineListTask extends AsyncTask {

    protected final Object doInBackground(Object params[]) {
        return fragment.dataManager.loadMagazineCategories(first);
    }

    protected final void onPostExecute(Object result) {
    	CategoryPageBean bean = (CategoryPageBean) result;
    	super.onPostExecute(bean);
    	// A cancelled task never gets here; CategoryFragment.cancelLoading hides the indicator then.
    	fragment.stopLoading();
        if (isCancelled()) return;
        if (bean != null) {
            // Only status 1 is accepted; any other value keeps the current magazines.
            if (bean.status == 1) {
                fragment.magazines= bean.categories;
                int j = 0;
                for (Iterator iterator = fragment.magazines.iterator(); iterator.hasNext(); j++) {
                	CategoryItemBean category = (CategoryItemBean) iterator.next();
                	// bookId is set to a placeholder cover drawable; the covers repeat.
                	category.bookId = fragment.magazineCovers[j % fragment.magazineCovers.length];
                }
                fragment.adapter.setItems(fragment.magazines);
            }
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.startLoading();
    }

    MagazineListTask(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
        first = true;
    }

    final CategoryFragment fragment;
    final boolean first;

}
