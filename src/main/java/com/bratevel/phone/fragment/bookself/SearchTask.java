/*
 * Runs one title search for SearchFragment as an AsyncTask. onPreExecute shows the loading state,
 * puts the keyword in the search field, hides history and clears old results. doInBackground saves
 * the keyword as a history entry and then queries magazines by title. onPostExecute or onCancelled
 * ends the loading state, and only an uncancelled run fills the result list and sets the
 * empty-result text.
 */
package com.bratevel.phone.fragment.bookself;

import android.os.AsyncTask;
import android.view.View;

import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.SearchHistoryItem;

import java.util.Iterator;
import java.util.List;

/*package*/final class SearchTask
        extends AsyncTask {

    final SearchFragment owner;
    final String keyword;

    /*package*/SearchTask(SearchFragment searchFragment, String keyword) {
        owner = searchFragment;
        this.keyword = keyword;
    }

    protected final Object doInBackground(Object[] obj) {
        SearchHistoryItem item = new SearchHistoryItem();
        item.type = 0;
        item.text = keyword;
        // The history entry stores the keyword in text and the current millisecond time as a
        // string in createDate.
        item.createDate = String.valueOf(System.currentTimeMillis());
        owner.dataManager.addSearchHistory(item);
        List results = owner.dataManager.searchMagazinesByTitle(keyword);
        Iterator iterator = results.iterator();
        // Every result is a book cell (viewType 0), so stale row kinds never reach the
        // adapter.
        while (iterator.hasNext()) {
            ((ArticleFile) iterator.next()).viewType = 0;
        }
        return results;
    }

    protected final void onCancelled() {
        super.onCancelled();
        owner.stopLoading();
    }

    protected final void onPostExecute(Object obj) {
        List resultList = (List) obj;
        super.onPostExecute(resultList);
        owner.stopLoading();
        // A cancelled task still stops the loading indicator above, but it leaves the results and
        // the empty text as they are.
        if (!isCancelled()) {
            owner.searchAdapter.setItems(resultList);
            if (resultList.isEmpty()) {
                owner.emptyResultTv.setVisibility(View.VISIBLE);
            } else {
                owner.emptyResultTv.setVisibility(View.GONE);
            }
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        owner.startLoading();
        owner.searchEt.setText(keyword);
        // History is hidden after setText because SearchTextWatcher shows history for any
        // non-empty text, so this order keeps it hidden if that watcher is on the field.
        SearchFragment.showHistory(owner, false);
        owner.searchAdapter.setItems(null);
        owner.emptyResultTv.setVisibility(View.GONE);
    }

}
