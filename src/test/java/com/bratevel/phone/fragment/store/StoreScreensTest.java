package com.bratevel.phone.fragment.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratevel.common.http.HttpUtils;
import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.BookBean;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.RecommendSubBean;
import com.bratevel.phone.listener.BaseListener;
import com.bratevel.phone.util.FileUtil;

import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** The store screens, each hosted on its own in an activity, with data from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

    /** Records what a screen hands up to its host. */
    static final class Events extends BaseListener {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onResult(String a, String b) {
            calls.add("result " + a + " " + b);
        }

        @Override
        public void onDetail(String a, String b, String c) {
            calls.add("detail " + a + " " + b + " " + c);
        }

        @Override
        public void onFailure(String a, String b, String c) {
            calls.add("category " + a + " " + b + " " + c);
        }

        @Override
        public void onUrl(String a) {
            calls.add("search " + a);
        }

        @Override
        public void onCreate() {
            calls.add("back");
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Other test runs on this machine may hold port 80 for a while: wait until it is free.
        for (int i = 0; i < 600; i++) {
            try (ServerSocket probe = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"))) {
                break;
            } catch (BindException busy) {
                Thread.sleep(200);
            }
        }
        BackendServer.start();
        // The first request of a run loads the HTTP classes, slower than the screens' delayed
        // refreshes that cancel (interrupt) a load still running; made here, it is out of their way.
        HttpUtils.postJson("http://api.example/v1/Magazine/category/", "{}");
    }

    /** As the application does at its start. */
    @Before
    public void setUpImages() {
        ImageHelper.preload(RuntimeEnvironment.getApplication(), FileUtil.getCachePath());
    }

    static ActivityController<FragmentActivity> controller;

    static <T extends BaseFragment> T host(T fragment, Bundle args, Events events) {
        fragment.setArguments(args);
        fragment.setCallback(events);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Runs the main looper until the condition holds, its clock kept in step with real time so
     * that the background loads finish before the screens' own delayed refreshes come due.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Types the word into the shown search dialog and taps its go icon; returns the last event. */
    static String searchThroughDialog(String word, Events events) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fragment_home_et_search)).setText(word);
        dialog.findViewById(R.id.fragment_home_iv_search_go).performClick();
        return events.calls.get(events.calls.size() - 1);
    }

    static Bundle args(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            b.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return b;
    }

    @Test
    public void recommendLoadsOnceShownAndItsCoversAndMoreOpenPages() throws Exception {
        Events events = new Events();
        final RecommendFragment f = host(new RecommendFragment(), null, events);
        // The first load reads the cache only; once the tab is shown it refreshes from the network.
        f.setUserVisibleHint(true);
        waitFor(() -> f.adapter.getCount() == 5);
        // The banner holds the two ads, also after this network reload.
        ViewGroup banner = (ViewGroup) f.recommendList.getAdapter().getView(0, null, f.recommendList);
        assertEquals(2, banner.getChildCount());

        // A section row: its name and "more" on top, its covers below.
        ViewGroup row = (ViewGroup) ((ViewGroup) f.adapter.getView(0, null, f.recommendList)).getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        ViewGroup books = (ViewGroup) ((ViewGroup) f.adapter.getView(2, null, f.recommendList)).getChildAt(0);
        ((ViewGroup) books.getChildAt(0)).getChildAt(1).performClick();
        String moreUrl = ((RecommendSubBean) f.adapter.getItem(2)).moreUrl;
        assertEquals("result magazine 111", events.calls.get(0));
        assertEquals("detail Fiction " + moreUrl + " book", events.calls.get(1));
    }

    @Test
    public void moreGridPagesOnToItsNextUrlAndOpensTheTappedBook() throws Exception {
        Events events = new Events();
        final MoreFragment f = host(new MoreFragment(),
                args("name", "Fiction", "moreUrl", "http://api.example/v1/Book/lists/id/5/type/newest/sortby/timeUp",
                        "issueType", "book"), events);
        // The first page loads; with its end on screen the grid hands the next page's URL on, and
        // that page is appended.
        waitFor(() -> f.adapter.getDataCount() == 3);
        assertEquals("Paper Moons", ((BookItem) f.adapter.getItem(0)).title);
        assertEquals("The Quiet Harbour", ((BookItem) f.adapter.getItem(2)).title);
        f.adapter.getView(0, null, null).performClick();
        assertEquals("result book 303", events.calls.get(0));
    }

    @Test
    public void categoriesListMagazinesThenBooksAndARowOpensItsList() throws Exception {
        Events events = new Events();
        final CategoryFragment f = host(new CategoryFragment(), null, events);
        waitFor(() -> f.adapter.getCount() == 2);
        assertEquals("City Life", ((BookBean) f.adapter.getItem(0)).title);
        f.getView().findViewById(R.id.fr_category_book_tv).performClick();
        waitFor(() -> f.adapter.getCount() == 2 && "Fiction".equals(((BookBean) f.adapter.getItem(0)).title));
        f.adapter.getView(1, null, null).performClick();
        assertEquals("category History book 6", events.calls.get(0));
    }

    @Test
    public void categoryListShowsNewestAndHottestPagesOnAndSearches() throws Exception {
        Events events = new Events();
        final CategorySubFragment f = host(new CategorySubFragment(),
                args("title", "City Life", "type", "magazine", "categoryId", "1"), events);
        // The first page, then (the grid's end on screen) the next one appended.
        waitFor(() -> f.newestAdapter.getDataCount() == 3);
        assertEquals("Food Streets", ((BookItem) f.newestAdapter.getItem(0)).title);
        assertEquals("Metro Style", ((BookItem) f.newestAdapter.getItem(2)).title);

        f.getView().findViewById(R.id.fr_hotest_tv).performClick();
        waitFor(() -> f.hottestAdapter.getDataCount() == 3);
        f.hottestAdapter.getView(0, null, null).performClick();
        assertTrue(events.calls.get(0).startsWith("result magazine "));

        f.getView().findViewById(R.id.title_right_iv).performClick();
        assertEquals("search Night", searchThroughDialog("Night", events));
    }

    @Test
    public void browserLoadsItsUrlAndGoesBack() throws Exception {
        Events events = new Events();
        AppBrowserFragment f = host(new AppBrowserFragment(), args("url", "http://api.example/"), events);
        assertEquals("http://api.example/", shadowOf((android.webkit.WebView) f.getView().findViewById(R.id.fr_web_v)).getLastLoadedUrl());
        f.getView().findViewById(R.id.title_left_iv).performClick();
        assertEquals("back", events.calls.get(0));
    }
}
