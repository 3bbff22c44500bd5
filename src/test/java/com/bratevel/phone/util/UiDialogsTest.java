/*
 * Exercises the search and loading dialogs on a bare activity. The search dialog is subclassed so
 * that onSearch records each keyword in searched instead of searching. History entries are seeded
 * straight into the magazine database by type, so the tests can check what each type lists, what a
 * tap sends and what clearing removes.
 */
package com.bratevel.phone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.SearchHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiDialogsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Keywords passed to onSearch, in order.
	 */
	private final List<String> searched = new ArrayList<String>();

	private SearchDialog openSearch(int type) {
		SearchDialog dialog = new SearchDialog(activity, type) {
			@Override
			protected void onSearch(String keyword) {
				searched.add(keyword);
			}
		};
		dialog.showDialog();
		return dialog;
	}

	private static ListAdapter history(SearchDialog dialog) {
		return ((ListView) dialog.dialog.findViewById(R.id.view_history_search_lv)).getAdapter();
	}

	private static void add(MagazineDao dao, int type, String text) {
		SearchHistoryItem bean = new SearchHistoryItem();
		bean.type = type;
		bean.text = text;
		// The nanoTime stamp gives each entry a later date than the one before, which fixes the
		// newest-first order checked below.
		bean.createDate = String.valueOf(System.nanoTime());
		dao.addSearchHistory(bean);
	}

	@Test
	public void searchDialogKeepsAndClearsHistoryPerType() {
		MagazineDao dao = MagazineDao.getInstance();
		add(dao, 0, "shelf word");
		for (int i = 1; i <= 11; i++)
			add(dao, 1, "store word " + i);

		SearchDialog shelf = openSearch(0);
		ListAdapter rows = history(shelf);
		// Type 0 lists only its own single entry plus a trailing clear row, and none of the
		// store's entries.
		assertEquals(2, rows.getCount()); // its own entry and the clear row
		ListView list = (ListView) shelf.dialog.findViewById(R.id.view_history_search_lv);
		assertEquals("shelf word", ((TextView) rows.getView(0, null, list).findViewById(R.id.item_name_tv)).getText().toString());
		// Tapping a history row searches for its text and closes the dialog.
		rows.getView(0, null, list).performClick();
		assertEquals("shelf word", searched.get(0));
		assertFalse(shelf.dialog.isShowing());

		shelf = openSearch(0);
		rows = history(shelf);
		// The last row is the clear row; tapping it deletes the history for type 0 only.
		rows.getView(rows.getCount() - 1, null, (ListView) shelf.dialog.findViewById(R.id.view_history_search_lv)).performClick();
		assertEquals(0, dao.listSearchHistory(0).size());
		assertEquals(0, history(openSearch(0)).getCount());
		// The store's history stays, its ten newest kept.
		ListAdapter store = history(openSearch(1));
		// Eleven rows are ten kept entries plus the clear row, so of the eleven entries seeded,
		// the oldest is dropped. The first row is the newest.
		assertEquals(11, store.getCount());
		assertEquals("store word 11", ((TextView) store.getView(0, null, null).findViewById(R.id.item_name_tv)).getText().toString());
	}

	@Test
	public void searchDialogGoesWithTrimmedTextOnly() {
		SearchDialog dialog = openSearch(1);
		TextView input = (TextView) dialog.dialog.findViewById(R.id.fragment_home_et_search);
		input.setText("   ");
		dialog.dialog.findViewById(R.id.fragment_home_iv_search_go).performClick();
		assertEquals(0, searched.size());
		// Spaces around the word are trimmed before the search is sent.
		input.setText("  travel ");
		dialog.dialog.findViewById(R.id.fragment_home_iv_search_go).performClick();
		assertEquals("travel", searched.get(0));
	}

	@Test
	public void loadingDialogShowsOnceAndHides() {
		LoadingDialog loading = new LoadingDialog(activity);
		loading.show();
		loading.show();
		assertTrue(loading.dialog.isShowing());
		// A second show while the dialog is already showing must not open another one;
		// ShadowDialog lists every dialog shown, so a count of one proves it.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		loading.hide();
		assertFalse(loading.dialog.isShowing());
	}
}
