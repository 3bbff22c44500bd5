/*
 * Opens MuPDFActivity from the intent that BratevelReader.openMagazine starts on a host activity,
 * using generated PDFs of blank pages. The tests check page turning by swipe, seek bar and
 * thumbnail, single and double pages in landscape, the vertical read direction, bookmarks with
 * notes, the saved last page and progress, and a file with no pages. open initialises the reader
 * with a PurchaseChecker whose check always returns false, builds the activity through a kept
 * controller, and waits for pageView. Each action is followed by settle, because work on
 * background threads and posted work must finish before page indexes are asserted.
 */
package com.bratevel.pdfreadlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratevel.pdfreadlib.BratevelReader;
import com.bratevel.pdfreadlib.callback.PurchaseChecker;
import com.bratevel.pdfreadlib.config.DisplayModes;
import com.bratevel.pdfreadlib.record.ReadingRecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MuPDFActivityTest {
    /**
     * Kept so tests can send configuration changes to the activity that open built.
     */
    private ActivityController<MuPDFActivity> controller;

    /** A small PDF file with the given number of pages. */
    static File pdf(int pages) throws Exception {
        // Page objects are numbered from 3, after the catalog (1) and the page tree (2); for 2
        // pages the Kids array reads "3 0 R 4 0 R ".
        StringBuilder kids = new StringBuilder();
        StringBuilder objects = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(3 + i).append(" 0 R ");
            objects.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n");
        }
        String text = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids ["
                + kids + "] /Count " + pages + " >> endobj\n" + objects + "trailer << /Root 1 0 R >>\n%%EOF\n";
        File file = File.createTempFile("mag", ".pdf");
        FileOutputStream out = new FileOutputStream(file);
        // ISO-8859-1 writes each character as a single byte.
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
        return file;
    }

    private MuPDFActivity open(String magId, int pages, int mode) throws Exception {
        // init is called again on each open with the test's display mode, which decides between
        // the slide bar and the thumbnail bar.
        BratevelReader.init(RuntimeEnvironment.getApplication(), "device", "user", "1.0", mode, new PurchaseChecker() {
            @Override
            public boolean check(String id) {
                return false;
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BratevelReader.openMagazine(host, magId, "Title", pdf(pages).getPath(), null, false);
        // openMagazine only starts an intent on the host; the test takes that intent and builds
        // MuPDFActivity from it itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(MuPDFActivity.class, intent).setup();
        MuPDFActivity activity = controller.get();
        // Waits up to 500 × 10 ms; the loop ends when pageView exists or the activity is
        // finishing, which the no-pages test relies on.
        for (int i = 0; i < 500 && activity.pageView == null && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        return activity;
    }

    /** Lets the background threads' work and the posted work run (SystemClock.sleep would not wait). */
    static void settle() {
        // Five rounds of a real 30 ms sleep for other threads plus 600 ms of looper time for
        // delayed posts, about 3 s of looper time in all.
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        // All three events share the down time t; their event times step by 10 ms, and the move
        // lies at the midpoint.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        // Settling after the gesture lets any page change it triggers finish before the caller
        // asserts.
        settle();
    }

    static void tap(View view, float x, float y) {
        // A tap is a swipe of zero length.
        swipe(view, x, y, x, y);
    }

    @Test
    public void opensAtTheLastPageReadAndSwipesTurnPages() throws Exception {
        // With page 2 saved before opening, the activity starts there.
        ReadingRecordStore.getInstance().saveLastPage("open-1", 2);
        MuPDFActivity activity = open("open-1", 6, DisplayModes.SLIDE_BAR);
        assertEquals(2, activity.pageView.getCurrentPage());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        int w = activity.pageView.getWidth();
        int h = activity.pageView.getHeight();
        // A right-to-left swipe across 80% of the width moves forward from 2 to 3; the two
        // left-to-right swipes below go back to 1.
        swipe(activity.pageView, w * 0.9f, h / 2f, w * 0.1f, h / 2f);
        assertEquals(3, activity.pageView.getCurrentPage());
        swipe(activity.pageView, w * 0.1f, h / 2f, w * 0.9f, h / 2f);
        swipe(activity.pageView, w * 0.1f, h / 2f, w * 0.9f, h / 2f);
        assertEquals(1, activity.currentPage);
    }

    @Test
    public void tappingAThumbnailJumpsToItsPage() throws Exception {
        MuPDFActivity activity = open("thumb-1", 6, DisplayModes.THUMBNAIL_BAR);
        tap(activity.pageView, 10, 10);
        View row = activity.horizontalPager.getChildAt(2);
        // The third visible child's adapter position is the first visible position plus 2; tapping
        // its centre must make that page current in both the page view and the strip.
        int position = activity.horizontalPager.getFirstVisiblePosition() + 2;
        tap(activity.horizontalPager, row.getLeft() + row.getWidth() / 2f, row.getHeight() / 2f);
        assertEquals(position, activity.pageView.getCurrentPage());
        assertEquals(position, activity.horizontalAdapter.getCurrentPosition());
    }

    @Test
    public void slidingTheSlideBarJumpsToThePage() throws Exception {
        MuPDFActivity activity = open("slide-1", 6, DisplayModes.SLIDE_BAR);
        SeekBar seekBar = (SeekBar) activity.slideView.getChildAt(2);
        // The seek bar is the slide view's third child; calling its listener with progress 4 and
        // fromUser true jumps to page 4.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 4, true);
        settle();
        assertEquals(4, activity.pageView.getCurrentPage());
    }

    @Test
    public void landscapeTogglesBetweenSingleAndDoublePages() throws Exception {
        MuPDFActivity activity = open("double-1", 6, DisplayModes.SLIDE_BAR);
        // Page 5 is the last of 6, which shows how a single page index maps to a spread index.
        activity.pageView.setCurrentPage(5);
        settle();
        // The landscape qualifier and an explicit configurationChange deliver the new
        // configuration to the activity, after which the toggle must be visible.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        settle();
        assertEquals(View.VISIBLE, activity.displayModeToggle.getVisibility());
        activity.displayModeToggle.performClick();
        settle();
        // Page 5 becomes index 3 in double mode, which fits page 0 shown alone and later pages
        // paired (1–2, 3–4, 5).
        assertEquals(2, activity.muPdfCore.getDisplayPages());
        assertEquals(3, activity.pageView.getCurrentPage());
        // a bookmark on the first spread lights the bookmark icon there
        activity.pageView.setCurrentPage(1);
        settle();
        activity.addMarkButton.performClick();
        activity.pageView.setCurrentPage(2);
        settle();
        assertFalse(activity.bookmarked);
        activity.pageView.setCurrentPage(1);
        settle();
        assertTrue(activity.bookmarked);
        // Back in single mode, spread 1 maps to page 1.
        activity.displayModeToggle.performClick();
        settle();
        assertEquals(1, activity.muPdfCore.getDisplayPages());
        assertEquals(1, activity.pageView.getCurrentPage());
    }

    @Test
    public void thumbnailModeFollowsRotationAndTogglesDoublePages() throws Exception {
        MuPDFActivity activity = open("double-2", 6, DisplayModes.THUMBNAIL_BAR);
        activity.pageView.setCurrentPage(5);
        settle();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        settle();
        activity.displayModeToggle.performClick();
        settle();
        assertEquals(2, activity.muPdfCore.getDisplayPages());
        assertEquals(3, activity.pageView.getCurrentPage());
        assertEquals(3, activity.horizontalAdapter.getCurrentPosition());
        // Back in portrait the reader returns to single pages without a click, and spread 3 maps
        // back to page 5.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        settle();
        assertEquals(1, activity.muPdfCore.getDisplayPages());
        assertEquals(5, activity.pageView.getCurrentPage());
    }

    @Test
    public void verticalReadDirectionTurnsPagesWithUpwardSwipes() throws Exception {
        MuPDFActivity activity = open("direction-1", 6, DisplayModes.SLIDE_BAR);
        // After the direction button, an upward swipe moves to page 1, and a right-to-left swipe
        // no longer turns the page.
        activity.readDirectionButton.performClick();
        int w = activity.pageView.getWidth();
        int h = activity.pageView.getHeight();
        swipe(activity.pageView, w / 2f, h * 0.9f, w / 2f, h * 0.1f);
        assertEquals(1, activity.pageView.getCurrentPage());
        swipe(activity.pageView, w * 0.9f, h / 2f, w * 0.1f, h / 2f);
        assertEquals(1, activity.pageView.getCurrentPage());
    }

    @Test
    public void bookmarksAreListedWithTheirNotesAndJumpToTheirPage() throws Exception {
        MuPDFActivity activity = open("mark-1", 6, DisplayModes.SLIDE_BAR);
        activity.pageView.setCurrentPage(4);
        settle();
        activity.addMarkButton.performClick();
        // The bookmark is stored for the zero-based index 4, which the list shows as 第5页.
        assertTrue(activity.readingRecord.hasBookmark("mark-1", 4));
        activity.pageView.setCurrentPage(1);
        settle();
        tap(activity.pageView, 10, 10);
        activity.markListButton.performClick();
        settle();
        assertEquals(View.VISIBLE, activity.markList.getVisibility());
        View row = activity.markList.getChildAt(0);
        TextView page = (TextView) row.findViewById(com.bratevel.pdfreadlib.ViewIdRes.markPageText);
        TextView note = (TextView) row.findViewById(com.bratevel.pdfreadlib.ViewIdRes.markNoteText);
        assertEquals("第5页", page.getText().toString());
        // Tapping the note opens an OptionDialog; the first child of its content is the text
        // field, and the first child of the second child is the button clicked to save the note.
        note.performClick();
        com.bratevel.pdfreadlib.view.mupdf.OptionDialog dialog =
                (com.bratevel.pdfreadlib.view.mupdf.OptionDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup content = (android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) content.getChildAt(0)).setText("good page");
        ((android.view.ViewGroup) content.getChildAt(1)).getChildAt(0).performClick();
        settle();
        // The row is fetched again after the save, since the list has been redrawn with the new
        // note.
        assertEquals("good page", activity.readingRecord.getBookmarks("mark-1").get(0).des);
        row = activity.markList.getChildAt(0);
        assertEquals("good page", ((TextView) row.findViewById(com.bratevel.pdfreadlib.ViewIdRes.markNoteText)).getText().toString());
        // Tapping the page text jumps back to page 4; pressing add mark again on that page removes
        // the bookmark.
        row.findViewById(com.bratevel.pdfreadlib.ViewIdRes.markPageText).performClick();
        settle();
        assertEquals(4, activity.pageView.getCurrentPage());
        activity.addMarkButton.performClick();
        assertFalse(activity.readingRecord.hasBookmark("mark-1", 4));
    }

    @Test
    public void closingSavesTheLastPageAndProgressUntilTheCacheIsCleared() throws Exception {
        MuPDFActivity activity = open("close-1", 6, DisplayModes.SLIDE_BAR);
        activity.pageView.setCurrentPage(2);
        settle();
        activity.finish();
        // 50 fits index 2 counted as the third of 6 pages: 3 / 6 × 100.
        assertEquals(50f, BratevelReader.getReadProgress(activity, "close-1"), 0f);
        assertEquals(2, ReadingRecordStore.getInstance().getLastPage("close-1"));
        // clearCache resets both the progress and the saved last page for that id to 0.
        BratevelReader.clearCache(activity, "close-1");
        assertEquals(0f, BratevelReader.getReadProgress(activity, "close-1"), 0f);
        assertEquals(0, ReadingRecordStore.getInstance().getLastPage("close-1"));
    }

    @Test
    public void aFileWithoutPagesClosesTheReaderWithAMessage() throws Exception {
        // A PDF with Count 0 and no page objects; open's wait loop ends because the activity is
        // finishing.
        MuPDFActivity activity = open("empty-1", 0, DisplayModes.SLIDE_BAR);
        assertTrue(activity.isFinishing());
        assertEquals("文件无法打开，删除后重新下载！", ShadowToast.getTextOfLatestToast());
    }
}
