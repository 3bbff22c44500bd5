package com.bratevel.phone.fragment.bookself;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.SizeBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shelf's local search: by title, with a history that is kept, re-run and cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
	private SearchFragment fragment;

	private void waitFor(int count) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (fragment.searchAdapter.getCount() == count && !fragment.emptyResultTv.isShown() == (count > 0))
				return;
			Thread.sleep(20);
		}
	}

	private List<String> history() {
		List<String> rows = new ArrayList<String>();
		ListAdapter a = fragment.historyList.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			rows.add(((SizeBean) a.getItem(i)).path);
		return rows;
	}

	@Test
	public void searchesByTitleKeepsReRunsAndClearsItsHistory() throws Exception {
		Field f = MagazineDao.class.getDeclaredField("dao");
		f.setAccessible(true);
		f.set(null, null);
		MagazineDao dao = MagazineDao.getInstance();
		for (String[] row : new String[][] { { "101", "City Weekly" }, { "301", "The Quiet Harbour" } }) {
			ArticleFile a = new ArticleFile();
			a.id = row[0];
			a.title = row[1];
			a.folderId = row[0];
			a.state = 2;
			dao.saveMagazine(a);
		}
		SizeBean storeSearch = new SizeBean();
		storeSearch.type = 1;
		storeSearch.path = "store";
		storeSearch.format = "1";
		dao.addSearchHistory(storeSearch);
		int storeRows = dao.listSearchHistory(1).size();

		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putString("key", "City");
		fragment.setArguments(args);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		waitFor(1);
		assertEquals("101", ((ArticleFile) fragment.searchAdapter.getItem(0)).id);

		EditText box = fragment.searchEt;
		box.setText("Nothing");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(0);
		assertEquals(0, fragment.searchAdapter.getCount());
		assertEquals(View.VISIBLE, fragment.emptyResultTv.getVisibility());

		box.performClick();
		assertEquals("[Nothing, City, 清空历史记录]", history().toString());
		ListAdapter rows = fragment.historyList.getAdapter();
		rows.getView(1, null, fragment.historyList).performClick();
		waitFor(1);
		assertEquals(1, fragment.searchAdapter.getCount());

		box.setText("");
		box.performClick();
		rows.getView(rows.getCount() - 1, null, fragment.historyList).performClick();
		assertEquals("[]", history().toString());
		assertEquals(0, dao.listSearchHistory(0).size());
		assertEquals(storeRows, dao.listSearchHistory(1).size()); // the store's own history stays
	}
}
