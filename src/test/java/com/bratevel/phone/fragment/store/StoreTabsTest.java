package com.bratevel.phone.fragment.store;

import static com.bratevel.phone.fragment.store.StoreScreensTest.args;
import static com.bratevel.phone.fragment.store.StoreScreensTest.host;
import static com.bratevel.phone.fragment.store.StoreScreensTest.searchThroughDialog;
import static com.bratevel.phone.fragment.store.StoreScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.SizeBean;
import com.bratevel.phone.fragment.store.StoreScreensTest.Events;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.GlobalCache;

import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store home with its tabs, the search screen and the article lists, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StoreScreensTest.startServer();
    }

    @Before
    public void setUpImages() {
        ImageHelper.preload(RuntimeEnvironment.getApplication(), FileUtil.getCachePath());
    }

    @Test
    public void storeHomeShowsThreePagesUnderItsTabsAndSearchesFromItsIcon() throws Exception {
        Events events = new Events();
        StoreHomeFragment f = host(new StoreHomeFragment(), null, events);
        ViewPager pager = (ViewPager) f.getView().findViewById(R.id.fr_storehome_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertTrue(((StorePagerAdapter) pager.getAdapter()).getItem(2) instanceof ArticleFragment);
        pager.setCurrentItem(1);
        waitFor(() -> f.getChildFragmentManager().getFragments().size() == 3);

        f.getView().findViewById(R.id.fr_storehome_search_iv).performClick();
        assertEquals("search Harbour", searchThroughDialog("Harbour", events));
    }

    @Test
    public void searchListsWhatItFindsKeepsTheKeyInTheHistoryAndSearchesItAgain() throws Exception {
        MagazineDao.getInstance().clearSearchHistory(1);
        Events events = new Events();
        final SearchFragment f = host(new SearchFragment(), args("key", "Night"), events);
        waitFor(() -> f.searchResult != null);
        // No magazine is called so: the magazine list shows its empty message; the book list finds one.
        assertEquals(View.VISIBLE, f.emptyView.getVisibility());
        f.getView().findViewById(R.id.fr_search_book_btn).performClick();
        assertEquals("Night Trains", ((BookItem) f.resultAdapter.getItem(0)).title);
        f.resultAdapter.getView(0, null, null).performClick();
        assertEquals("result book 302", events.calls.get(0));

        f.searchEdit.setText("Harbour");
        f.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> f.searchResult != null && f.resultAdapter.getCount() == 2);
        // Both keys are in the history, the newest first, above the row that clears it.
        f.searchEdit.performClick();
        ListView history = (ListView) f.getView().findViewById(R.id.fr_search_history_lv);
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("Night", ((SizeBean) history.getAdapter().getItem(1)).path);
        history.getAdapter().getView(1, null, history).performClick();
        assertEquals("Night", f.searchEdit.getText().toString());
        waitFor(() -> f.searchResult != null && f.resultAdapter.getCount() == 1);

        f.searchEdit.performClick();
        history.getAdapter().getView(2, null, history).performClick();
        assertEquals(0, MagazineDao.getInstance().listSearchHistory(1).size());
        assertEquals(0, history.getAdapter().getCount());

        f.submitSearch("");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articlesLoadPageOnGreyWhatWasReadAndOpenTheReader() throws Exception {
        final ArticleFragment f = host(new ArticleFragment(), null, new Events());
        f.setUserVisibleHint(true);
        // The first page loads; with its end on screen the list hands the next page's URL on, and
        // the further pages are appended.
        waitFor(() -> f.adapter.getCount() == 5);

        // The reader records what was read; back on this page those titles are grey.
        Article read = (Article) f.adapter.getItem(1);
        Map map = ApiClient.getInstance(f.getActivity()).getCachedMap();
        map.put(read.aId, System.currentTimeMillis());
        ApiClient.getInstance(f.getActivity()).saveCachedMap(map);
        StoreScreensTest.controller.pause().resume();
        assertEquals(color(R.color.gray_1), titleColor(f, 1));
        assertEquals(color(R.color.black_1), titleColor(f, 0));

        f.adapter.getView(2, null, null).performClick();
        Intent reader = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(2, reader.getIntExtra("index", -1));
        assertSame(f.adapter.getItems(), GlobalCache.cachedList);
    }

    @Test
    public void magazineArticlesLoadAndOpenTheReaderAndGoBack() throws Exception {
        Events events = new Events();
        final MagazineArticleFragment f = host(new MagazineArticleFragment(), args("magazineId", "102"), events);
        waitFor(() -> f.adapter.getCount() == 2);
        assertEquals("Bridges at Dawn", ((Article) f.adapter.getItem(0)).title);
        f.adapter.getView(1, null, null).performClick();
        assertEquals(1, shadowOf(f.getActivity()).getNextStartedActivity().getIntExtra("index", -1));
        f.getView().findViewById(R.id.title_left_iv).performClick();
        assertEquals("back", events.calls.get(0));
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static int titleColor(ArticleFragment f, int position) {
        View row = f.adapter.getView(position, null, null);
        return ((TextView) row.findViewById(R.id.item_title_tv)).getCurrentTextColor();
    }
}
