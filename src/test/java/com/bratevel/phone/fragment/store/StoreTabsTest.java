package com.bratevel.phone.fragment.store;

import static com.bratevel.RunningApp.back;
import static com.bratevel.RunningApp.idle;
import static com.bratevel.RunningApp.page;
import static com.bratevel.RunningApp.top;
import static com.bratevel.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevel.RunningApp;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.MainActivity;
import com.bratevel.phone.activity.NewReaderActivity;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BookstorePage;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.CategoryItemBean;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.util.GlobalCache;
import com.bratevel.pull_library.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The bookstore tab of the running app: its three pages, and the screens they push onto the tab's stack. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabsTest {
    private ActivityController<MainActivity> app;
    private MainActivity main;
    private BookstorePage store;

    @Before
    public void setUp() throws Exception {
        // Reset runs before the preference is written and the activity is built, so both happen on
        // the reset state.
        RunningApp.reset();
        // An enterprise account with books, as its login keeps it: the magazine/book switches show.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("Enterprise_hasbook", "1").commit();
        // The activity is built only after the preference is written, so the store reads it as it
        // starts.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        // Lets the start's own loads and page setup settle before the store page is looked up.
        idle(1000);
        store = page(main, BookstorePage.class);
    }

    /** MainActivity's update check keeps its first activity: let go of it for the tests after. */
    /** The store home's tab strip: one title a page. */
    private ViewGroup strip() {
        // The titles sit in the strip's first child. A title's index there is also its page's
        // position in the pager adapter.
        return (ViewGroup) ((ViewGroup) top(store, StoreHomeFragment.class).getView().findViewById(R.id.fr_storehome_tabs)).getChildAt(0);
    }

    /** Taps the page's title in the tab strip and returns that page. */
    private <T> T show(int index, Class<T> type) {
        // The tap alone selects the page. The idle lets the pager settle before the page's
        // visibility hint is read.
        strip().getChildAt(index).performClick();
        idle(500);
        ViewPager pager = (ViewPager) top(store, StoreHomeFragment.class).getView().findViewById(R.id.fr_storehome_vp);
        // This relies on the title index and the adapter position being the same.
        return type.cast(((StorePagerAdapter) pager.getAdapter()).getItem(index));
    }

    /** Types the word into the shown search dialog and taps its go icon: the search screen opens on the tab. */
    private static void searchThroughDialog(String word) {
        // The search dialog must be the last one shown; any later dialog would be picked instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fragment_home_et_search)).setText(word);
        dialog.findViewById(R.id.fragment_home_iv_search_go).performClick();
        idle(500);
    }

    @Test
    public void storeTabShowsThreePagesUnderItsTabStripAndSearchesFromItsIcon() {
        assertEquals(3, strip().getChildCount());
        assertEquals("推荐", ((TextView) strip().getChildAt(0)).getText().toString());
        // The pager shows the tapped page.
        assertTrue(show(2, ArticleFragment.class).getUserVisibleHint());
        // Page 2 is shown before page 1, so the hint checked here has moved away from the page
        // shown before it.
        assertTrue(show(1, CategoryFragment.class).getUserVisibleHint());

        // The icon opens the search dialog that searchThroughDialog fills in.
        top(store, StoreHomeFragment.class).getView().findViewById(R.id.fr_storehome_search_iv).performClick();
        searchThroughDialog("Harbour");
        assertEquals("Harbour", top(store, SearchFragment.class).getArguments().getString("key"));
    }

    @Test
    public void recommendShowsBannerAndSectionsCoverOpensDetailMoreGridPagesOn() throws Exception {
        RecommendFragment f = show(0, RecommendFragment.class);
        // The first load reads the cache only; shown, the page refreshes from the network.
        waitFor("sections", () -> f.adapter.getCount() == 5);
        // The banner holds the two ads, also after this network reload.
        assertEquals(2, ((ViewGroup) f.recommendList.getAdapter().getView(0, null, f.recommendList)).getChildCount());

        // A section row: its name and "more" on top, its covers below.
        ViewGroup row = (ViewGroup) ((ViewGroup) f.adapter.getView(0, null, f.recommendList)).getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        idle(500);
        // "111" is the magazine behind the first cover of the first section.
        assertEquals("111", top(store, DetailFragment.class).getArguments().getString("magazineId"));
        // Pops the detail screen, so the "more" screen below opens on the store home.
        back(main);

        // Position 2 is a book section. Its first child is the header row, whose child 1 is
        // "more".
        ViewGroup books = (ViewGroup) ((ViewGroup) f.adapter.getView(2, null, f.recommendList)).getChildAt(0);
        ((ViewGroup) books.getChildAt(0)).getChildAt(1).performClick();
        idle(500);
        MoreFragment more = top(store, MoreFragment.class);
        // The first page loads; with its end on screen the grid loads the next page's URL and appends it.
        waitFor("both pages", () -> more.adapter.getDataCount() == 3);
        // Position 0 comes from the first page and position 2 from the appended one, so both loads
        // are checked.
        assertEquals("Paper Moons", ((BookItem) more.adapter.getItem(0)).title);
        assertEquals("The Quiet Harbour", ((BookItem) more.adapter.getItem(2)).title);
        // A null parent still gives a bound row with its click handler.
        more.adapter.getView(0, null, null).performClick();
        idle(500);
        assertEquals("303", top(store, BookDetailFragment.class).getArguments().getString("bookId"));
    }

    @Test
    public void categoriesOpenTheirListNewestHottestPagedAndItsSearch() throws Exception {
        CategoryFragment f = show(1, CategoryFragment.class);
        // The title is checked as well as the count because both category lists hold two entries;
        // the count alone cannot tell them apart.
        waitFor("magazine categories", () -> f.adapter.getCount() == 2 && "City Life".equals(((CategoryItemBean) f.adapter.getItem(0)).title));
        f.getView().findViewById(R.id.fr_category_book_tv).performClick();
        waitFor("book categories", () -> f.adapter.getCount() == 2 && "Fiction".equals(((CategoryItemBean) f.adapter.getItem(0)).title));
        f.adapter.getView(0, null, null).performClick();
        idle(500);

        CategorySubFragment list = top(store, CategorySubFragment.class);
        // The category id the list was opened with.
        assertEquals("5", list.categoryId);
        // The first page, then (the grid's end on screen) the next one appended.
        waitFor("newest pages", () -> list.newestAdapter.getDataCount() == 3);
        list.getView().findViewById(R.id.fr_hotest_tv).performClick();
        waitFor("hottest pages", () -> list.hottestAdapter.getDataCount() == 3);
        // The item is read before the tap, so the detail's id is compared with the row that was
        // tapped.
        BookItem hottest = (BookItem) list.hottestAdapter.getItem(0);
        list.hottestAdapter.getView(0, null, null).performClick();
        idle(500);
        assertEquals(hottest.bookId, top(store, BookDetailFragment.class).getArguments().getString("bookId"));
        back(main);

        // Looked up again after back, which also checks the list is on top once more.
        top(store, CategorySubFragment.class).getView().findViewById(R.id.title_right_iv).performClick();
        searchThroughDialog("Night");
        assertEquals("Night", top(store, SearchFragment.class).getArguments().getString("key"));
    }

    @Test
    public void articlesLoadAndPageGreyWhatTheReaderReadAndTapOpensIt() throws Exception {
        ArticleFragment f = show(2, ArticleFragment.class);
        // The first page loads; with its end on screen the list loads the further pages and appends them.
        waitFor("all pages", () -> f.adapter.getCount() == 5);
        // Before the reader opens, an unread title is black.
        assertEquals(color(R.color.black_1), titleColor(f, 1));

        f.adapter.getView(1, null, null).performClick();
        // This takes the started intent off the queue, so it is read once and reused below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index", -1));
        // The reader gets the list through the shared cache, not the intent; the "index" extra
        // picks the article in it.
        assertSame(f.adapter.getItems(), GlobalCache.cachedArticles);

        // The reader records the article once shown; back on the list its title is grey.
        app.pause();
        // The reader is built from the very intent the row started.
        NewReaderActivity reader = Robolectric.buildActivity(NewReaderActivity.class, intent).setup().get();
        String read = ((Article) f.adapter.getItem(1)).aId;
        // finish() is called on each poll. The read is recorded in the client's cached map under
        // the article's id.
        waitFor("article read", () -> {
            reader.finish();
            return ApiClient.getInstance(main).getCachedMap().containsKey(read);
        });
        app.resume();
        // Resume redraws the list, so the read row now shows grey.
        assertEquals(color(R.color.gray_1), titleColor(f, 1));
        // Only the read article turns grey.
        assertEquals(color(R.color.black_1), titleColor(f, 0));
    }

    @Test
    public void aPauseThatCancelsTheStoreLoadsLeavesNoSpinnerAndAFirstListLoadRunsAgainOnResume() throws Exception {
        // Loads held on their way, as a slow network holds them: a book list, a pulled refresh, a second start's first loads.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        CategoryFragment categories = show(1, CategoryFragment.class);
        categories.getView().findViewById(R.id.fr_category_book_tv).performClick();
        RecommendFragment recommend = show(0, RecommendFragment.class);
        // Starts a pulled refresh whose load is held with the others.
        recommend.pullRefresh.animateToHeadHeight();
        idle(500);
        // A second start while loads are held, so its first loads are held too.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        app.pause();
        again.pause();
        // Clears the held tasks and the overriding executor, so the loads started on resume run.
        ShadowPausedAsyncTask.reset();
        app.resume();
        again.resume();
        // The spinner of the cancelled book-list load is gone.
        assertEquals(View.GONE, categories.getView().findViewById(R.id.web_layout_pb).getVisibility());
        // The pull header is back at its idle text.
        assertEquals("下拉刷新", ((TextView) recommend.pullRefresh.findViewById(ViewIds.statusText)).getText().toString());
        ViewPager pager = (ViewPager) top(page(again.get(), BookstorePage.class), StoreHomeFragment.class).getView().findViewById(R.id.fr_storehome_vp);
        CategoryFragment categoriesAgain = (CategoryFragment) ((StorePagerAdapter) pager.getAdapter()).getItem(1);
        // The second activity's categories page loads again on resume and hides its spinner.
        waitFor("categories loaded on resume", () -> categoriesAgain.adapter.getCount() == 2
                && categoriesAgain.getView().findViewById(R.id.web_layout_pb).getVisibility() == View.GONE);
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static int titleColor(ArticleFragment f, int position) {
        // A null convertView gives a fresh row bound to the item's current read state.
        View row = f.adapter.getView(position, null, null);
        return ((TextView) row.findViewById(R.id.item_title_tv)).getCurrentTextColor();
    }
}
