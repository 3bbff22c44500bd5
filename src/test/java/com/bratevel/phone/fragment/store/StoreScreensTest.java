/*
 * These tests drive the store screens that PushFActivity opens from a push intent, running under
 * Robolectric. In these tests the intent's "flag" extra picks the screen: 2 opens search, 0 opens
 * an issue's detail and 3 opens the in-app browser. Its other extras carry the key, id or url.
 * page and top find the PushFragment host and the fragment on top of its stack. Tests tap views
 * directly and use waitFor or idle to let asynchronous loads and fragment transactions finish
 * before asserting on adapters, arguments or the next started activity.
 */
package com.bratevel.phone.fragment.store;

import static com.bratevel.RunningApp.back;
import static com.bratevel.RunningApp.idle;
import static com.bratevel.RunningApp.page;
import static com.bratevel.RunningApp.push;
import static com.bratevel.RunningApp.top;
import static com.bratevel.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;

import com.bratevel.RunningApp;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.PushFActivity;
import com.bratevel.phone.base.PushFragment;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.SearchHistoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The store's screens the app opens from a push: search, an issue's article list, the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each one starts from RunningApp's reset state rather than what
        // an earlier test left behind.
        RunningApp.reset();
    }

    @Test
    public void searchListsWhatItFindsKeepsTheKeyInTheHistoryAndSearchesItAgain() throws Exception {
        // An enterprise account with books keeps the magazine/book switch when the screen shows again.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("Enterprise_hasbook", "1").commit();
        // The push carries the key, so the search screen opens already searching "Night".
        PushFActivity activity = push(new Intent().putExtra("flag", 2).putExtra("key", "Night"));
        PushFragment host = page(activity, PushFragment.class);
        SearchFragment f = top(host, SearchFragment.class);
        // searchResult is null until the first search returns, so the assertions below would
        // otherwise see no data.
        waitFor("results", () -> f.searchResult != null);
        // No magazine is called so: the magazine list shows its empty message; the book list finds one.
        assertEquals(View.VISIBLE, f.emptyView.getVisibility());
        // The results start on the magazine list; this button switches them to books.
        f.getView().findViewById(R.id.fr_search_book_btn).performClick();
        assertEquals("Night Trains", ((BookItem) f.resultAdapter.getItem(0)).title);
        // Tapping the first book row pushes BookDetailFragment with that book's id, and idle lets
        // the transaction finish.
        f.resultAdapter.getView(0, null, null).performClick();
        idle(500);
        assertEquals("302", top(host, BookDetailFragment.class).getArguments().getString("bookId"));
        // Going back pops the detail and leaves the same SearchFragment instance showing.
        back(activity);
        assertTrue(f.isVisible());

        f.searchEdit.setText("Harbour");
        // The IME search action runs the typed key, as a keyboard's search key would.
        f.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // searchResult is still non-null from the first search, so the count of 2 is what shows
        // the new search has arrived.
        waitFor("second search", () -> f.searchResult != null && f.resultAdapter.getCount() == 2);
        // Both keys are in the history, the newest first, above the row that clears it.
        f.searchEdit.performClick();
        ListView history = (ListView) f.getView().findViewById(R.id.fr_search_history_lv);
        // Three rows: "Harbour" (newest), then "Night", then the row that clears the history.
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("Night", ((SearchHistoryItem) history.getAdapter().getItem(1)).text);
        // Tapping the "Night" row searches that key again, and it finds one book.
        history.getAdapter().getView(1, null, history).performClick();
        waitFor("history search", () -> f.searchResult != null && f.resultAdapter.getCount() == 1);

        f.searchEdit.performClick();
        // Row 2 is the clearing row, so tapping it empties the history adapter to zero rows.
        history.getAdapter().getView(2, null, history).performClick();
        assertEquals(0, history.getAdapter().getCount());

        f.searchEdit.setText("");
        // An empty key is refused with a toast and no search runs.
        f.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIssuesArticleListLoadsOpensTheReaderAndGoesBack() throws Exception {
        // Flag 0 with id "102" opens that issue's detail screen.
        PushFragment host = page(push(new Intent().putExtra("flag", 0).putExtra("id", "102")), PushFragment.class);
        DetailFragment detail = top(host, DetailFragment.class);
        waitFor("issue", () -> detail.issue != null);
        // The "more" view pushes the issue's article list.
        detail.moreView.performClick();
        idle(500);
        MagazineArticleFragment f = top(host, MagazineArticleFragment.class);
        waitFor("articles", () -> f.adapter.getCount() == 3);
        assertEquals("Bridges at Dawn", ((Article) f.adapter.getItem(0)).title);
        f.adapter.getView(1, null, null).performClick();
        // The started reader intent carries the tapped row's position, 1, as "index".
        assertEquals(1, shadowOf(f.getActivity()).getNextStartedActivity().getIntExtra("index", -1));
        // The title bar's left icon pops the article list off the stack.
        f.getView().findViewById(R.id.title_left_iv).performClick();
        idle(500);
        top(host, DetailFragment.class);
    }

    @Test
    public void browserLoadsItsUrlAndItsBackLeaves() {
        // Flag 3 opens the in-app browser on the url extra.
        PushFActivity activity = push(new Intent().putExtra("flag", 3).putExtra("url", BackendServer.BASE + "/"));
        AppBrowserFragment f = top(page(activity, PushFragment.class), AppBrowserFragment.class);
        assertEquals(BackendServer.BASE + "/", shadowOf((WebView) f.getView().findViewById(R.id.fr_web_v)).getLastLoadedUrl());
        f.getView().findViewById(R.id.title_left_iv).performClick();
        // The browser's back icon finishes the whole push activity rather than popping a fragment.
        assertTrue(activity.isFinishing());
    }
}
