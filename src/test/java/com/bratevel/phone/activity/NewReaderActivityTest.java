/*
 * Tests the article reader against the local backend server. Before each test the server is
 * started, and after each the cached article list, the cached comments and issue 102's shelf row
 * are cleared. openAt opens the reader as a list screen would: it puts the list in GlobalCache and
 * launches through ActivityLauncher from a throwaway host. page, title, web and shows read a
 * position's view from the adapter's cached fragment, and fontPopup opens the settings popup from
 * the current page. The tests cover paging and read tracking, the offline package and its
 * catalogue, reading settings, the comment badge, the original PDF, image taps and a failed load.
 */
package com.bratevel.phone.activity;

import static com.bratevel.RunningApp.fetch;
import static com.bratevel.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.activity.MuPDFActivity;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.ArticlePageBean;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.util.ActivityLauncher;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.GlobalCache;
import com.bratevel.phone.util.UserInfoPrefs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The article reader on the server's articles of issue 102 (1001, 1002, 1003). */
@RunWith(RobolectricTestRunner.class)
public class NewReaderActivityTest {

    @Before
    public void start() {
        BackendServer.start();
    }

    @After
    public void clear() {
        // Both caches are static fields, so without this the next test would start with this
        // test's list or comments.
        GlobalCache.cachedArticles = null;
        GlobalCache.cachedEntries = null;
        // The shelf's database outlives the test: leave no issue row behind for the other tests.
        MagazineDao.getInstance().deleteMagazine("102");
    }

    /** A list screen sets the list and opens the reader at the tapped row, as the store's rows do. */
    static NewReaderActivity openAt(List list, int index) {
        GlobalCache.cachedArticles = list;
        // ActivityLauncher needs an activity to start from; the intent it records on that host is
        // then built into the real reader, so the extras come from the launcher code.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openReaderAt(host, index);
        return Robolectric.buildActivity(NewReaderActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    static List<Object> issueArticles() {
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        // The issue's list comes in two pages: loadArticles with true returns the first page plus
        // a nextUrl, which is fetched for the rest, giving 1001, 1002 and 1003 in that order.
        ArticlePageBean first = api.loadArticles("102", true);
        List<Object> all = new ArrayList<>(first.articles);
        all.addAll(api.fetchArticleList(first.nextUrl).articles);
        return all;
    }

    static View page(NewReaderActivity a, int position) {
        // Only positions the adapter has already built a fragment for can be read this way.
        return a.pageAdapter.getCachedFragment(position).getView();
    }

    static String title(NewReaderActivity a, int position) {
        return ((TextView) page(a, position).findViewById(R.id.reader_content_textview_title)).getText().toString();
    }

    static WebView web(NewReaderActivity a, int position) {
        return (WebView) page(a, position).findViewById(R.id.reader_content_webview);
    }

    static boolean shows(NewReaderActivity a, int position, String text) {
        // Before any load the shadow's last loadDataWithBaseURL is null, so shows stays false
        // until the article body has been loaded into the page.
        View v = page(a, position);
        return v != null && shadowOf(web(a, position)).getLastLoadDataWithBaseURL() != null
                && shadowOf(web(a, position)).getLastLoadDataWithBaseURL().data.contains(text);
    }

    static View fontPopup(NewReaderActivity a) {
        // Clicks the fifth menu item on the current page and returns the content of the latest
        // popup window the app opened.
        page(a, a.viewPager.getCurrentItem()).findViewById(R.id.menu_linear_five_rl).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void opensAtTappedArticleSwipesToNextAndRemembersReadArticles() throws Exception {
        NewReaderActivity a = openAt(issueArticles(), 1);
        // The tapped index 1 travels through the launcher's intent; waitFor polls because the
        // article body arrives from the server asynchronously.
        assertEquals(1, a.viewPager.getCurrentItem());
        waitFor("shown", () -> shows(a, 1, "Forty stalls opened on Friday."));
        assertEquals("The Night Market Returns", title(a, 1));

        // Moving the pager to item 2 loads article 1003.
        a.viewPager.setCurrentItem(2);
        waitFor("shown", () -> shows(a, 2, "Thank you for the bridges issue."));
        assertEquals("Letters", title(a, 2));

        a.finish();
        // finish() leaves the last shown item, 2, in the result intent under index.
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("index", -1));
        java.util.Map read = ApiClient.getInstance(a).getCachedMap();
        // Both articles shown, 1002 and 1003, appear in the API client's cached map.
        assertTrue(read.containsKey("1002") && read.containsKey("1003"));
    }

    @Test
    public void downloadedPackageOpensOfflineCatalogueJumpsAndPositionIsKept() throws Exception {
        // The package zip from the server is saved as issue 102's tw102 file before the reader
        // starts.
        Files.write(Paths.get(FileUtil.getFilePath("tw102")), fetch("http://api.example/files/tw/102.zip"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Unlike openAt, nothing is put in GlobalCache here; the intent that openMagazine builds
        // for issue 102 is all the reader gets.
        ActivityLauncher.openMagazine(host, "102", "", "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        NewReaderActivity a = Robolectric.buildActivity(NewReaderActivity.class, intent).setup().get();
        // pageAdapter stays null until the reader has its articles, so it is checked before a page
        // is read.
        waitFor("shown", () -> a.pageAdapter != null && shows(a, 0, "The first bridge is empty at five."));
        assertEquals("Bridges at Dawn", title(a, 0));

        // The catalogue icon opens a popup list with one row per article, three here.
        page(a, 0).findViewById(R.id.menu_linear_jx_mulu_iv).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.jx_mulu_bookshelf_lv);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        // The source line joins the issue name and the article's time with no separator, as this
        // row for the third article shows.
        assertEquals("City Weekly2026-11-27 00:00", ((TextView) row.findViewById(R.id.list_info_item_tv_source)).getText().toString());
        // Clicking a row jumps the pager straight to that article.
        row.performClick();
        assertEquals(2, a.viewPager.getCurrentItem());
        waitFor("shown", () -> shows(a, 2, "Thank you for the bridges issue."));

        a.finish();
        // Reopening with the same intent after finish lands on item 2 again, so the position
        // reached survives the activity.
        NewReaderActivity again = Robolectric.buildActivity(NewReaderActivity.class, intent).setup().get();
        waitFor("shown", () -> again.pageAdapter != null && again.viewPager.getCurrentItem() == 2);
    }

    @Test
    public void fontSizeNightModeAndBrightnessApply() throws Exception {
        NewReaderActivity a = openAt(issueArticles(), 0);
        waitFor("shown", () -> shows(a, 0, "The first bridge is empty at five."));
        // The page runs the template's script calls below, and no plugin.
        WebSettings settings = web(a, 0).getSettings();
        // JavaScript stays on because the font and night settings below reach the page through
        // javascript: URLs.
        assertTrue(settings.getJavaScriptEnabled());
        assertEquals(WebSettings.PluginState.OFF, settings.getPluginState());
        View popup = fontPopup(a);

        // The big-font option calls changeTextSize with 20 converted by FileUtil.toPx plus a px
        // suffix.
        popup.findViewById(R.id.pw_font_big_tv).performClick();
        assertEquals("javascript:changeTextSize('" + FileUtil.toPx(20) + "px');",
                shadowOf(web(a, 0)).getLastLoadedUrl());

        // Night mode is saved in UserInfoPrefs and sent to the page as the text colour #CCCCCC.
        popup.findViewById(R.id.pw_night_imageview).performClick();
        assertTrue(UserInfoPrefs.isReadModel(a));
        assertEquals("javascript:changeTextColor('#CCCCCC');", shadowOf(web(a, 0)).getLastLoadedUrl());

        SeekBar bar = (SeekBar) popup.findViewById(R.id.pw_liangdu_seekbar);
        // A D-pad left press moves the seek bar down one step; the window brightness then equals
        // progress divided by max, for example 50 of 100 gives 0.5, within 0.001.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(bar.getProgress() / (float) bar.getMax(), a.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void commentCountShows() throws Exception {
        NewReaderActivity a = openAt(issueArticles(), 0);
        waitFor("shown", () -> shows(a, 0, "The first bridge is empty at five."));
        // The comments go into GlobalCache.cachedEntries first; the result for request 101 then
        // makes the reader show their count on the page's badge, which is 2 for issue 102.
        GlobalCache.cachedEntries = ApiClient.getInstance(a).getMagazineComments("102").comments;
        a.onActivityResult(101, Activity.RESULT_OK, null);
        TextView badge = (TextView) page(a, 0).findViewById(R.id.menu_linear_three_tv);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void originalButtonOpensTheDownloadedPdf() throws Exception {
        String pdf = FileUtil.getMagazinePath("102");
        Files.write(Paths.get(pdf), fetch("http://api.example/files/mag/102.pdf"));
        // The shelf row marks issue 102 as downloaded (state 2) with its PDF path and twRead 1;
        // any earlier row is deleted first, so saveMagazine stores exactly this one.
        ArticleFile file = new ArticleFile();
        file.id = "102";
        file.title = "City Weekly 102";
        file.path = pdf;
        file.state = 2;
        file.twRead = 1;
        MagazineDao.getInstance().deleteMagazine("102");
        MagazineDao.getInstance().saveMagazine(file);

        NewReaderActivity a = openAt(issueArticles(), 0);
        waitFor("shown", () -> shows(a, 0, "The first bridge is empty at five."));
        // The original-edition option in the settings popup starts MuPDFActivity on that path,
        // with the row's title and hasTuwen set to true.
        fontPopup(a).findViewById(R.id.yuanban_tv).performClick();
        Intent pdfIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), pdfIntent.getComponent().getClassName());
        assertEquals(pdf, pdfIntent.getStringExtra("path"));
        assertEquals("City Weekly 102", pdfIntent.getStringExtra("title"));
        assertTrue(pdfIntent.getBooleanExtra("hasTuwen", false));
    }

    @Test
    public void tappingAnImageOpensTheViewerOnIt() throws Exception {
        NewReaderActivity a = openAt(issueArticles(), 0);
        waitFor("shown", () -> shows(a, 0, "The first bridge is empty at five."));
        // Item 1 of the first article's media list is its second image, whose url the reader maps
        // to a local cache path.
        String image = ((ListItemSubMediaBean) ((Article) GlobalCache.cachedArticles.get(0)).mediaList.get(1)).url;
        WebView web = web(a, 0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://openimage/?" + FileUtil.getCachePath(image));
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(NewImageReadActivity.class.getName(), viewer.getComponent().getClassName());
        NewImageReadActivity v = Robolectric.buildActivity(NewImageReadActivity.class, viewer).setup().get();
        // The viewer opens on the tapped image, so its counter reads 2/2.
        assertEquals("2/2", ((TextView) v.findViewById(R.id.read_img_page_tv)).getText().toString());
    }

    @Test
    public void failedLoadShowsErrorAndTapLoadsAgain() throws Exception {
        Article missing = new Article();
        // Article 9999 does not exist on the server, so its load fails and the server's message is
        // shown as a toast.
        missing.aId = "9999";
        missing.title = "Missing";
        List<Object> list = new ArrayList<>();
        list.add(missing);
        NewReaderActivity a = openAt(list, 0);
        View error = page(a, 0).findViewById(R.id.reader_content_textview_error);
        View loading = page(a, 0).findViewById(R.id.reader_loading_bar);
        waitFor("error shown", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("No such article", ShadowToast.getTextOfLatestToast());

        // Tapping the error text hides it and shows the loading bar straight away; the retry fails
        // again, bringing the error back with a second toast.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor("error shown", () -> error.getVisibility() == View.VISIBLE && loading.getVisibility() == View.GONE);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
