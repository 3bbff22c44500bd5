/*
 * Drives the store's detail screens in the running app against BackendServer: magazine and book
 * detail, comments, favourite and follow, downloads, buying and share. Most tests enter through a
 * push intent to PushFActivity via open(), which waits until the detail fragment has loaded its
 * item; one enters from the bookstore tab. Background replies and downloads are awaited with
 * RunningApp.waitFor, and the screens a tap starts are read from the current activity's shadow
 * through started(). Each test begins with RunningApp.reset and logs out afterwards, so a logIn in
 * one test does not carry into the next.
 */
package com.bratevel.phone.fragment.store;

import static com.bratevel.RunningApp.back;
import static com.bratevel.RunningApp.idle;
import static com.bratevel.RunningApp.logIn;
import static com.bratevel.RunningApp.page;
import static com.bratevel.RunningApp.pending;
import static com.bratevel.RunningApp.top;
import static com.bratevel.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.RunningApp;
import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.task.DownloadTask;
import com.bratevel.common.task.ProgressListener;
import com.bratevel.common.task.TaskManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.activity.MuPDFActivity;
import com.bratevel.phone.activity.BuyActivity;
import com.bratevel.phone.activity.MainActivity;
import com.bratevel.phone.activity.NewReaderActivity;
import com.bratevel.phone.activity.PushFActivity;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.base.BookstorePage;
import com.bratevel.phone.base.FragmentStackFragment;
import com.bratevel.phone.base.PushFragment;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.fragment.user.LoginFragment;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.GlobalFlags;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Magazine and book detail, comments, favourites, downloads, buying and share, in the running app. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The activity whose started intents started() reads; it is set by open() or by the bookstore
     * test.
     */
    private Activity activity;
    /**
     * The PushFragment page that holds pushed screens, used to find CommentFragment and
     * LoginFragment on top.
     */
    private FragmentStackFragment stack;

    @Before
    public void setUp() throws Exception {
        RunningApp.reset();
    }

    @After
    public void tearDown() throws Exception {
        RunningApp.logOut();
    }

    /** The detail page a push opens (flag 0 a magazine, 1 a book), once its item has loaded. */
    private <T extends BaseFragment> T open(final int flag, String id, Class<T> type) throws Exception {
        // Flag 0 waits for DetailFragment.issue and any other flag for BookDetailFragment.book, so
        // the type passed in has to match the flag or the cast inside the wait fails.
        PushFActivity push = RunningApp.push(new Intent().putExtra("flag", flag).putExtra("id", id));
        activity = push;
        stack = page(push, PushFragment.class);
        final T f = top(stack, type);
        waitFor("item loaded", () -> (flag == 0 ? ((DetailFragment) f).issue : ((BookDetailFragment) f).book) != null);
        return f;
    }

    private String started() {
        // Reading an intent takes it off the shadow's queue, so each call returns the next one
        // started, or null when none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void tap(View layout, int id) {
        layout.findViewById(id).performClick();
    }

    @Test
    public void magazineFromTheBookstoreTabShowsIssueArticlesCommentBackIssuesAndRelated() throws Exception {
        MainActivity main = RunningApp.main();
        activity = main;
        BookstorePage store = page(main, BookstorePage.class);
        ((BaseFragment) store.getCurrentFragment()).openDetail("magazine", "102");
        // openDetail is called on the bookstore's current fragment; the idle lets the
        // DetailFragment be pushed before top() looks for it.
        idle(500);
        final DetailFragment f = top(store, DetailFragment.class);
        // The server pages by two: two article rows, two back issues in the sideways list.
        waitFor("issue, articles, back issues, related, comment", () -> f.issue != null && f.magLayout.getChildCount() == 2
                && f.overdueAdapter.getCount() == 2 && f.overbuyAdapter.getCount() > 0 && f.commentView.getText().length() > 0);
        // A drawable not made from default_image means the loaded cover has replaced the
        // placeholder.
        waitFor("cover", () -> shadowOf(f.pivIcon.getDrawable()).getCreatedFromResId() != R.drawable.default_image);
        // The back-issue and related rows show their covers over the placeholder.
        ImageView backCover = (ImageView) f.overdueAdapter.getView(0, null, null).findViewById(R.id.item_iv);
        ImageView relatedCover = (ImageView) f.overbuyAdapter.getView(0, null, null).findViewById(R.id.item_iv);
        waitFor("row covers", () -> shadowOf(backCover.getDrawable()).getCreatedFromResId() != R.drawable.default_image
                && shadowOf(relatedCover.getDrawable()).getCreatedFromResId() != R.drawable.default_image);
        assertEquals("City Weekly", f.titleView.getText().toString());
        assertEquals("2026-48", f.dateView.getText().toString());
        assertEquals("Bridges at Dawn", ((TextView) f.magLayout.getChildAt(0).findViewById(R.id.view_title_tv)).getText().toString());
        assertEquals(View.GONE, f.moreView.getVisibility());
        assertEquals("More night markets please.", f.commentView.getText().toString());
        assertEquals(View.VISIBLE, f.overdueList.getVisibility());

        // Tapping an article row starts NewReaderActivity.
        f.magLayout.getChildAt(1).performClick();
        assertEquals(NewReaderActivity.class.getName(), started());
        // A back issue, then a related magazine, opens in place.
        assertEquals("101", ((BookItem) f.overdueAdapter.getItem(1)).magazineId);
        // Clicking back issue 101 reloads the same fragment, so f.issue changes rather than a new
        // page being pushed.
        f.overdueAdapter.getView(1, null, null).performClick();
        waitFor("back issue shown", () -> "101".equals(f.issue.magazineId));
        final String other = ((BookItem) f.overbuyAdapter.getItem(0)).magazineId;
        // The related magazine's id does not start with "10", so the wait below cannot be met by
        // an issue already shown.
        assertFalse(other.startsWith("10"));
        f.overbuyAdapter.getView(0, null, null).performClick();
        waitFor("related magazine shown", () -> other.equals(f.issue.magazineId));
    }

    @Test
    public void magazineIntroExpandsAndCollapsesAndBackIssuesPageSideways() throws Exception {
        final DetailFragment f = open(0, "203", DetailFragment.class);
        waitFor("first page of back issues laid out", () -> f.overdueList.getChildCount() == 2);
        assertEquals(View.VISIBLE, f.expandView.getVisibility());
        // The intro starts at three lines with the expand control showing. Expanding raises the
        // limit and switches the control to the shouqi string, and tapping the intro sets it back
        // to 3.
        assertEquals(3, f.introView.getMaxLines());
        f.expandView.performClick();
        assertTrue(f.introView.getMaxLines() > 3);
        assertEquals(context.getString(R.string.shouqi), f.expandView.getText().toString());
        f.introView.performClick();
        assertEquals(3, f.introView.getMaxLines());
        // A drag that ends with the last back issue in sight fetches the next page.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
            f.overdueList.onTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 200 : 100, 50, 0));
        // The drag goes from x 200 to x 100 at y 50, 100 pixels toward the end of the list; it
        // ends with the last back issue in view, so a third item, 201, is appended.
        waitFor("next page", () -> f.overdueAdapter.getCount() == 3);
        assertEquals("201", ((BookItem) f.overdueAdapter.getItem(2)).magazineId);
    }

    @Test
    public void bookDetailShowsBookCommentRelatedBooksAndDownloads() throws Exception {
        logIn();
        final BookDetailFragment f = open(1, "301", BookDetailFragment.class);
        waitFor("related and comment", () -> f.overbuyAdapter.getCount() > 0 && f.commentContentText.getText().length() > 0);
        assertEquals("The Quiet Harbour", f.titleText.getText().toString());
        assertEquals("Read it in one evening.", f.commentContentText.getText().toString());
        waitFor("cover", () -> shadowOf(f.coverImage.getDrawable()).getCreatedFromResId() != R.drawable.default_image);
        // The free book downloads, its progress reaching the page by the book's id, then opens.
        tap(f.downloadLayout, R.id.view_download_yb_ll);
        // The first tap starts the free book's download; once state reaches 2, a second tap opens
        // MuPDFActivity.
        waitFor("book downloaded", () -> f.localBook != null && f.localBook.state == 2);
        tap(f.downloadLayout, R.id.view_download_yb_ll);
        assertEquals(MuPDFActivity.class.getName(), started());

        final String other = ((BookItem) f.overbuyAdapter.getItem(0)).bookId;
        // A related book opens in place, replacing f.book.
        f.overbuyAdapter.getView(0, null, null).performClick();
        waitFor("related book shown", () -> other.equals(f.book.id));
        // The free book offered downloads; the priced related one, not bought, offers the buy view.
        assertEquals(View.VISIBLE, f.downloadLayout.getBuyNowView().getVisibility());
    }

    @Test
    public void bookDownloadTheServerRefusesCanBeTappedAgain() throws Exception {
        logIn();
        final BookDetailFragment f = open(1, "302", BookDetailFragment.class);
        // The pay page reports success before billing has the payment: the downloads show, the server refuses.
        f.downloadLayout.getBuyNowView().performClick();
        // The buy view opens a price popup. Choosing the first price starts an activity for
        // result, and result 10001 is handed back by hand without BackendServer ever marking the
        // book paid.
        ListView prices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_buy_lv);
        prices.getAdapter().getView(0, null, prices).performClick();
        Intent order = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(order, 10001, null);
        idle(500);
        final View download = f.downloadLayout.findViewById(R.id.view_download_yb_ll);
        tap(f.downloadLayout, R.id.view_download_yb_ll);
        // The download control is not clickable while the server request runs; after the refusal
        // it is clickable again, a "Not purchased" toast shows, and no local book is kept.
        assertFalse(download.isClickable());
        waitFor("refused, then tappable again", () -> download.isClickable());
        assertEquals("Not purchased", ShadowToast.getTextOfLatestToast());
        assertNull(f.localBook);
    }

    @Test
    public void commentsListRefuseEmptyTextAskLoginThenPostAndShowOnTheDetail() throws Exception {
        final DetailFragment detail = open(0, "203", DetailFragment.class);
        detail.moreCommentView.performClick();
        idle(500);
        final CommentFragment f = top(stack, CommentFragment.class);
        // Issue 203 has no comments yet.
        waitFor("no comment yet", () -> f.noCommentView.getVisibility() == View.VISIBLE);

        f.submitButton.performClick();
        // Submitting empty text only shows the please_enter_content toast.
        assertEquals(context.getString(R.string.please_enter_content), ShadowToast.getTextOfLatestToast());

        f.commentEdit.setText("Great issue");
        f.submitButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // While logged out, submitting asks for confirmation, and its positive button pushes
        // LoginFragment.
        idle(500);
        top(stack, LoginFragment.class);
        back(activity);
        // Going back returns the same CommentFragment instance.
        assertSame(f, top(stack, CommentFragment.class));

        logIn();
        f.submitButton.performClick();
        // After logIn the comment posts, the list shows it and the box is cleared. Back on the
        // detail page the comment appears as the first one.
        waitFor("comment posted", () -> f.commentAdapter.getCount() == 1);
        assertEquals("", f.commentEdit.getText().toString());
        back(activity);
        assertSame(detail, top(stack, DetailFragment.class));
        waitFor("first comment on the detail", () -> "Great issue".equals(detail.commentView.getText().toString()));
    }

    @Test
    public void favouriteAndFollowAreKeptAndShownAgainAndShareOpensTheDialog() throws Exception {
        logIn();
        // Cleared so the assertion below shows that following sets it.
        GlobalFlags.refreshPending = false;
        final DetailFragment f = open(0, "101", DetailFragment.class);
        // One action runs at a time: a second tap cancels the first.
        f.storeIcon.performClick();
        // Each action is awaited before the next tap, so the star is not cancelled by the follow.
        waitFor("starred", () -> f.storeIcon.isSelected());
        f.followIcon.performClick();
        waitFor("followed", () -> f.followIcon.isSelected());
        assertTrue(GlobalFlags.refreshPending);
        back(activity);
        // The detail is the only page in PushFActivity, so back finishes it.
        assertTrue(activity.isFinishing());

        final DetailFragment again = open(0, "101", DetailFragment.class);
        // Opening issue 101 again shows both as selected, read back from stored state. Tapping
        // each clears it.
        assertTrue(again.storeIcon.isSelected());
        assertTrue(again.followIcon.isSelected());
        again.storeIcon.performClick();
        waitFor("unstarred", () -> !again.storeIcon.isSelected());
        again.followIcon.performClick();
        waitFor("unfollowed", () -> !again.followIcon.isSelected());

        tap(again.getView(), R.id.at_detail_share_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The share button shows a dialog containing the shareWeibo view.
        assertNotNull(dialog.findViewById(com.bratevel.share_library.ViewIds.shareWeibo));
    }

    @Test
    public void freeIssueDownloadsPausesResumesAndOpensInBothReaders() throws Exception {
        logIn();
        final CountDownLatch held = new CountDownLatch(1), paused = new CountDownLatch(1);
        // Holds the download thread at its first progress until the test has paused it.
        TaskManager.getInstance().addListener(new ProgressListener() {
            // The first progress report counts down held and then blocks the download thread on
            // paused, for at most ten seconds. After paused reaches zero, later reports, including
            // those of the resumed and article downloads, pass straight through.
            @Override public void onStatusMessage(String id, int progress, String message) {
                held.countDown();
                try {
                    paused.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            @Override public void onStatus(String id, int status) {
            }
            @Override public void onLoadError(String id, String message) {
            }
        });
        final DetailFragment f = open(0, "101", DetailFragment.class);
        // A free issue offers its downloads, not the buy view.
        assertEquals(View.GONE, f.downloadLayout.getBuyNowView().getVisibility());
        // Issue 101 is free: the download controls show and the buy view is gone.
        assertEquals(View.VISIBLE, f.downloadLayout.findViewById(R.id.view_download_ll).getVisibility());
        tap(f.downloadLayout, R.id.view_download_yb_ll);
        // One tap starts the download; the test waits until the thread is held and the local row
        // exists, then reads state 1.
        waitFor("download running", () -> held.getCount() == 0 && f.localFile != null);
        assertEquals(1, f.localFile.state);
        // A second tap pauses it, and state is 0 at once. Releasing the thread lets the task go
        // idle, after which the partial file's length is noted.
        tap(f.downloadLayout, R.id.view_download_yb_ll);
        assertEquals(0, f.localFile.state);
        paused.countDown();
        final DownloadTask task = pending("101");
        waitFor("paused", () -> task.isIdle());
        File pdf = new File(FileUtil.getMagazinePath("101"));
        long part = pdf.length();

        // Resuming continues to state 2, and a larger file shows that more data was written after
        // the pause. The next tap opens MuPDFActivity.
        tap(f.downloadLayout, R.id.view_download_yb_ll);
        waitFor("download done", () -> f.localFile.state == 2);
        assertTrue(pdf.length() > part);
        tap(f.downloadLayout, R.id.view_download_yb_ll);
        assertEquals(MuPDFActivity.class.getName(), started());
        // On the shelf the issue sits in its series' folder.
        assertEquals(1, MagazineDao.getInstance().countFolderMagazines(f.issue.superId));

        // The issue is counted under its series' superId folder. view_download_tw_ll then fetches
        // the article package until tuwenState is 2, and a second tap opens NewReaderActivity.
        tap(f.downloadLayout, R.id.view_download_tw_ll);
        waitFor("article package done", () -> f.localFile.tuwenState == 2);
        tap(f.downloadLayout, R.id.view_download_tw_ll);
        assertEquals(NewReaderActivity.class.getName(), started());
    }

    @Test
    public void unpaidIssueOffersPricesShowsTheBillingAnswerAndDownloadsOncePaid() throws Exception {
        logIn();
        final DetailFragment f = open(0, "102", DetailFragment.class);
        // Not bought: the buy view stands in place of the downloads.
        assertEquals(View.VISIBLE, f.downloadLayout.getBuyNowView().getVisibility());
        // Issue 102 is not bought, so the buy view is shown and the downloads are gone.
        assertEquals(View.GONE, f.downloadLayout.findViewById(R.id.view_download_ll).getVisibility());

        // The card price: billing answers unpaid.
        f.downloadLayout.getBuyNowView().performClick();
        // The popup lists one row per price, and the card price is the last. With three prices,
        // card is 2 and the list has 3 rows. Choosing it shows the "Payment not completed" toast.
        assertTrue(f.buyPopup.isShowing());
        ListView prices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_buy_lv);
        int card = f.issue.prices.size() - 1;
        assertEquals(card + 1, prices.getAdapter().getCount());
        prices.getAdapter().getView(card, null, prices).performClick();
        waitFor("unpaid", () -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));

        // This issue's price opens the pay page with the order; its success hands 10001 back and the download starts.
        f.downloadLayout.getBuyNowView().performClick();
        // The first price starts BuyActivity for result with the order intent, and the activity is
        // then built from that intent.
        prices.getAdapter().getView(0, null, prices).performClick();
        Intent order = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BuyActivity.class.getName(), order.getComponent().getClassName());
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, order).setup().get();
        WebView web = (WebView) buy.findViewById(R.id.at_buy_webview);
        // The issue is marked paid before the success URL is loaded, so billing and the server
        // agree when the download begins.
        BackendServer.markPaid("mag", "102");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "paysuccess://ok");
        assertTrue(buy.isFinishing());
        // BuyActivity finished on the paysuccess URL; its result code is handed back, which shows
        // the downloads and starts a download that runs to state 2.
        shadowOf(activity).receiveResult(order, shadowOf(buy).getResultCode(), null);
        assertEquals(View.VISIBLE, f.downloadLayout.findViewById(R.id.view_download_ll).getVisibility());
        waitFor("bought issue downloaded", () -> MagazineDao.getInstance().findMagazineById("102") != null
                && MagazineDao.getInstance().findMagazineById("102").state == 2);
    }
}
