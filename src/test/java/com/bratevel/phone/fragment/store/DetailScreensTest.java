package com.bratevel.phone.fragment.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.task.DownloadTask;
import com.bratevel.common.task.ProgressListener;
import com.bratevel.common.task.TaskManager;
import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.activity.MuPDFActivity;
import com.bratevel.phone.activity.BuyActivity;
import com.bratevel.phone.activity.NewReaderActivity;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.listener.BaseListener;
import com.bratevel.phone.util.BuyPopupWindow;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.GlobalFlags;
import com.bratevel.phone.util.UserInfoPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Magazine and book detail, comments and buying, each screen hosted in an activity, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;

    /** Records what a screen hands up to its host. */
    static final class Events extends BaseListener {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onProgress(String id) {
            calls.add("comments " + id);
        }

        @Override
        public void onResume() {
            calls.add("login");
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
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clear(MagazineDao.class, "dao");
        clear(TaskManager.class, "instance");
        clear(ApiClient.class, "instance");
        ImageHelper.preload(context, FileUtil.getCachePath());
    }

    @After
    public void logOut() {
        TaskManager.getInstance().reset(context);
        UserInfoPrefs.saveUserInfo(context, null);
        DesCipher.DEFAULT_KEY = "YOUR_DES_KEY";
    }

    /** As LoginTask does: the user is saved and the enterprise secret becomes the URL key. */
    private void logIn() {
        UserInfo user = ApiClient.getInstance(context).login("reader", "reader123");
        UserInfoPrefs.saveUserInfo(context, user);
        DesCipher.DEFAULT_KEY = user.enterprise.date;
    }

    private <T extends BaseFragment> T host(T fragment, Events events, String... keysAndValues) {
        Bundle args = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        fragment.setArguments(args);
        fragment.setCallback(events);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs the main looper, in real time for the background loads, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private String startedClass() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void choosePrice(BuyPopupWindow popup, int row) throws Exception {
        Field field = BuyPopupWindow.class.getDeclaredField("listView");
        field.setAccessible(true);
        ListView list = (ListView) field.get(popup);
        list.getAdapter().getView(row, null, list).performClick();
    }

    @Test
    public void magazineDetailShowsIssueArticlesCommentBackIssuesAndRelated() throws Exception {
        Events events = new Events();
        final DetailFragment f = host(new DetailFragment(), events, "magazineId", "102");
        // The server pages by two: two article rows, two back issues.
        waitFor(() -> f.issue != null && f.magLayout.getChildCount() == 2 && f.overdueAdapter.getCount() == 2
                && f.overbuyAdapter.getCount() > 0 && f.commentView.getText().length() > 0);
        assertEquals("2026-48", f.dateView.getText().toString());
        assertEquals("Bridges at Dawn", ((android.widget.TextView) f.magLayout.getChildAt(0)
                .findViewById(R.id.view_title_tv)).getText().toString());
        assertEquals(View.GONE, f.moreView.getVisibility());
        assertEquals("More night markets please.", f.commentView.getText().toString());
        assertEquals(View.VISIBLE, f.overbuyList.getVisibility());

        // An article opens the reader; the comment area asks the host for the comment page.
        f.magLayout.getChildAt(1).performClick();
        assertEquals(NewReaderActivity.class.getName(), startedClass());
        f.moreCommentView.performClick();
        assertEquals("comments 102", events.calls.get(0));

        // A related magazine opens in place.
        final String other = ((com.bratevel.phone.bean.BookItem) f.overbuyAdapter.getItem(0)).magazineId;
        f.overbuyAdapter.getView(0, null, null).performClick();
        waitFor(() -> other.equals(f.issue.magazineId));
        assertFalse("102".equals(other));
    }

    @Test
    public void bookDetailShowsBookCommentRelatedBooksAndDownloads() throws Exception {
        logIn();
        final BookDetailFragment f = host(new BookDetailFragment(), new Events(), "bookId", "301");
        waitFor(() -> f.book != null && f.overbuyAdapter.getCount() > 0 && f.commentContentText.getText().length() > 0);
        assertEquals("The Quiet Harbour", f.titleText.getText().toString());
        assertEquals("Read it in one evening.", f.commentContentText.getText().toString());
        // The free book downloads, its progress reaching the page by the book's id, then opens.
        f.downloadLayout.findViewById(R.id.view_download_yb_ll).performClick();
        waitFor(() -> f.localBook != null && f.localBook.state == 2);
        f.downloadLayout.findViewById(R.id.view_download_yb_ll).performClick();
        assertEquals(MuPDFActivity.class.getName(), startedClass());

        final String other = ((com.bratevel.phone.bean.BookItem) f.overbuyAdapter.getItem(0)).bookId;
        f.overbuyAdapter.getView(0, null, null).performClick();
        waitFor(() -> other.equals(f.book.id));
    }

    @Test
    public void commentsListRefuseEmptyTextAskLoginAndPost() throws Exception {
        Events events = new Events();
        final CommentFragment f = host(new CommentFragment(), events, "type", "mag", "id", "201");
        waitFor(() -> f.noCommentView.getVisibility() == View.VISIBLE);

        f.submitButton.performClick();
        assertEquals(context.getString(R.string.please_enter_content), ShadowToast.getTextOfLatestToast());

        f.commentEdit.setText("Great issue");
        f.submitButton.performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login", events.calls.get(0));

        logIn();
        f.submitButton.performClick();
        waitFor(() -> f.commentAdapter.getCount() == 1);
        assertEquals("", f.commentEdit.getText().toString());
    }

    @Test
    public void favouriteAndFollowAreKeptAndShownAgain() throws Exception {
        logIn();
        GlobalFlags.refreshPending = false;
        final DetailFragment f = host(new DetailFragment(), new Events(), "magazineId", "101");
        waitFor(() -> f.issue != null);
        // One action runs at a time: a second tap cancels the first.
        f.storeIcon.performClick();
        waitFor(() -> f.storeIcon.isSelected());
        f.followIcon.performClick();
        waitFor(() -> f.followIcon.isSelected());
        assertTrue(GlobalFlags.refreshPending);

        final DetailFragment again = host(new DetailFragment(), new Events(), "magazineId", "101");
        waitFor(() -> again.issue != null);
        assertTrue(again.storeIcon.isSelected());
        assertTrue(again.followIcon.isSelected());

        again.storeIcon.performClick();
        waitFor(() -> !again.storeIcon.isSelected());
        again.followIcon.performClick();
        waitFor(() -> !again.followIcon.isSelected());
    }

    @Test
    public void freeIssueDownloadsPausesResumesAndOpensInBothReaders() throws Exception {
        logIn();
        final CountDownLatch paused = new CountDownLatch(1);
        final CountDownLatch held = new CountDownLatch(1);
        // Holds the download thread at its first progress until the test has paused it.
        TaskManager.getInstance().addListener(new ProgressListener() {
            @Override public void onStatusMessage(String id, int progress, String message) {
                if (id.equals("101") && held.getCount() == 1) {
                    held.countDown();
                    try {
                        paused.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            @Override public void onStatus(String id, int status) {
            }
            @Override public void onLoadError(String id, String message) {
            }
        });
        final DetailFragment f = host(new DetailFragment(), new Events(), "magazineId", "101");
        waitFor(() -> f.issue != null);
        f.downloadLayout.findViewById(R.id.view_download_yb_ll).performClick();
        waitFor(() -> held.getCount() == 0 && f.localFile != null);
        assertEquals(1, f.localFile.state);
        f.downloadLayout.findViewById(R.id.view_download_yb_ll).performClick();
        assertEquals(0, f.localFile.state);
        paused.countDown();
        Method find = TaskManager.class.getDeclaredMethod("findPending", String.class);
        find.setAccessible(true);
        final DownloadTask task = (DownloadTask) find.invoke(TaskManager.getInstance(), "101");
        waitFor(() -> task.isIdle());
        long part = new File(FileUtil.getMagazinePath("101")).length();

        f.downloadLayout.findViewById(R.id.view_download_yb_ll).performClick();
        waitFor(() -> f.localFile.state == 2);
        assertTrue(new File(FileUtil.getMagazinePath("101")).length() > part);
        f.downloadLayout.findViewById(R.id.view_download_yb_ll).performClick();
        assertEquals(MuPDFActivity.class.getName(), startedClass());
        // On the shelf the issue sits in its series' folder.
        assertEquals(1, MagazineDao.getInstance().countFolderMagazines(f.issue.superId));

        f.downloadLayout.findViewById(R.id.view_download_tw_ll).performClick();
        waitFor(() -> f.localFile.tuwenState == 2);
        f.downloadLayout.findViewById(R.id.view_download_tw_ll).performClick();
        assertEquals(NewReaderActivity.class.getName(), startedClass());
    }

    @Test
    public void unpaidIssueOffersPricesAndDownloadsOncePaid() throws Exception {
        logIn();
        final DetailFragment f = host(new DetailFragment(), new Events(), "magazineId", "102");
        waitFor(() -> f.issue != null);
        // Not bought: the download is refused with the server's answer.
        f.downloadLayout.findViewById(R.id.view_download_yb_ll).performClick();
        waitFor(() -> "Not purchased".equals(ShadowToast.getTextOfLatestToast()));

        f.downloadLayout.getBuyNowView().performClick();
        assertTrue(f.buyPopup.isShowing());
        choosePrice(f.buyPopup, 0);
        Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertNotNull(buy.getStringExtra("jsonData"));

        // The card price: billing answers unpaid until the test marks the issue paid.
        int card = f.issue.prices.size() - 1;
        f.downloadLayout.getBuyNowView().performClick();
        choosePrice(f.buyPopup, card);
        waitFor(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.markPaid("mag", "102");
        // The pay page's success hands 10001 back, and the download starts.
        shadowOf(activity).receiveResult(buy, 10001, null);
        waitFor(() -> MagazineDao.getInstance().findMagazineById("102") != null
                && MagazineDao.getInstance().findMagazineById("102").state == 2);
    }

    @Test
    public void buyPagePostsTheOrderAndReportsPaymentWith10001() throws Exception {
        logIn();
        Intent intent = new Intent(context, BuyActivity.class).putExtra("jsonData", "{\"content\":\"x\"}");
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) buy.findViewById(R.id.at_buy_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "paysuccess://ok");
        assertEquals(10001, shadowOf(buy).getResultCode());
        assertTrue(buy.isFinishing());
    }

    @Test
    public void shareOpensTheShareDialog() throws Exception {
        final DetailFragment f = host(new DetailFragment(), new Events(), "magazineId", "101");
        waitFor(() -> f.issue != null);
        f.getView().findViewById(R.id.at_detail_share_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(com.bratevel.share_library.ViewIds.shareWeibo));
    }
}
