/*
 * Runs the shelf's local search in the running app. The test seeds two shelf rows and one
 * store-search history row, opens the search dialog from the shelf's title bar, and works with
 * SearchFragment once it is on top of the BookshelfPage. It searches, searches again with no
 * match, re-runs a history entry, clears the history, and goes back. Closing the search must
 * return the download listener count to its value before the search opened.
 */
package com.bratevel.phone.fragment.bookself;

import static com.bratevel.RunningApp.idle;
import static com.bratevel.RunningApp.top;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.bratevel.RunningApp;
import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.MainActivity;
import com.bratevel.phone.base.BookshelfPage;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shelf's local search, opened from the shelf tab: by title, with a history that is kept, re-run and cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
	private SearchFragment fragment;

	private void waitFor(int count) throws Exception {
		// Both the count and the empty-result label's visibility must agree. A count of 0 on its
		// own would already hold before the search had run.
		RunningApp.waitFor(count + " found", () -> fragment.searchAdapter.getCount() == count && fragment.emptyResultTv.isShown() == (count == 0));
	}

	private List<String> history() {
		List<String> rows = new ArrayList<String>();
		ListAdapter a = fragment.historyList.getAdapter();
		// A null adapter gives an empty list rather than an exception.
		for (int i = 0; a != null && i < a.getCount(); i++)
			rows.add(((SearchHistoryItem) a.getItem(i)).text);
		return rows;
	}

	@Test
	public void searchesByTitleKeepsReRunsAndClearsItsHistory() throws Exception {
		RunningApp.reset();
		BookselfFragmentTest.save("101", 1, "10", "City Weekly", 2, "1");
		BookselfFragmentTest.save("301", 2, "b301", "The Quiet Harbour", 2, "1");
		MagazineDao dao = MagazineDao.getInstance();
		SearchHistoryItem storeSearch = new SearchHistoryItem();
		// A type-1 row, which clearing the shelf's type-0 history has to leave in place.
		storeSearch.type = 1;
		storeSearch.text = "store";
		storeSearch.createDate = "1";
		dao.addSearchHistory(storeSearch);

		MainActivity main = RunningApp.main();
		BookselfFragment shelf = BookselfFragmentTest.shelf(main);
		BookshelfPage tab = RunningApp.page(main, BookshelfPage.class);
		int listeners = RunningApp.downloadListeners();
		shelf.getView().findViewById(R.id.title_right_iv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.fragment_home_et_search)).setText("City");
		// The dialog's go button opens SearchFragment for "City"; the idle lets the page change
		// finish before top() looks for it.
		dialog.findViewById(R.id.fragment_home_iv_search_go).performClick();
		idle(500);
		fragment = top(tab, SearchFragment.class);
		waitFor(1);
		assertEquals("101", ((ArticleFile) fragment.searchAdapter.getItem(0)).id);

		EditText box = fragment.searchEt;
		box.setText("Nothing");
		// The keyboard's search action runs "Nothing", which matches no title, so the list is
		// empty and the empty label shows.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(0);

		box.performClick();
		// Tapping the box lists the history newest first, followed by the clear entry: [Nothing,
		// City, clear entry].
		assertEquals("[Nothing, City, 清空历史记录]", history().toString());
		ListAdapter rows = fragment.historyList.getAdapter();
		// Row 1 is "City"; tapping it runs that search again and finds 101.
		rows.getView(1, null, fragment.historyList).performClick();
		waitFor(1);

		box.setText("");
		box.performClick();
		// Tapping the last row, the clear entry, empties the shown list and the type-0 rows in the
		// DAO.
		rows.getView(rows.getCount() - 1, null, fragment.historyList).performClick();
		assertEquals("[]", history().toString());
		assertEquals(0, dao.listSearchHistory(0).size());
		assertEquals(1, dao.listSearchHistory(1).size()); // the store's own history stays

		fragment.getView().findViewById(R.id.fr_search_back_iv).performClick();
		idle(500);
		top(tab, BookselfFragment.class);
		assertEquals(listeners, RunningApp.downloadListeners()); // the closed search holds none
	}
}
