/*
 * Runs the online PDF reader for issue 101 against the local backend server. The test waits for
 * the page list, then pauses and resumes the activity at once. It waits for the last page file to
 * be written and checks the page count, the dismissed progress dialog, and which pages the reader
 * reports as needing a refresh as it is swiped.
 */
package com.bratevel.pdfreadlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bratevel.pdfreadlib.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineReaderActivityTest {

    @Test
    public void loadsThePageListAndShowsPagesAsTheyArrive() throws Exception {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineReaderActivity.class).putExtra("id", "101");
        ActivityController<OnlineReaderActivity> controller = Robolectric.buildActivity(OnlineReaderActivity.class, intent).setup();
        OnlineReaderActivity activity = controller.get();
        // the user switches away and back as soon as the page list has arrived
        for (int i = 0; i < 500 && activity.pageData == null; i++) {
            // Each round sleeps so the background fetch can progress, then idles the main looper
            // so posted results are delivered; at most 500 rounds of 10 ms, about five seconds.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pause and resume right after the list lands is the case under test; the asserts
        // below check that the pages still arrive and show afterwards.
        controller.pause().resume();
        // 3.pdf is the last of the three pages the list holds, so its file existing means every
        // page has been written.
        File last = new File(FileUtils.getMagazinePagePath("101", "3.pdf"));
        for (int i = 0; i < 100 && !last.exists(); i++) {
            MuPDFActivityTest.settle();
        }
        // One more settle after the file appears lets the reader take up the finished page before
        // the asserts run.
        MuPDFActivityTest.settle();
        assertEquals(3, activity.pageData.pages.size());
        assertFalse(activity.progressDialog.dialog.isShowing());
        assertTrue(last.exists());
        // Page 0 needs no refresh once shown; after the first leftward swipe, from x 300 to 20,
        // page 2 reports that it needs one, and after the second swipe it no longer does.
        assertFalse(activity.readerView.shouldRefreshPage(0));
        MuPDFActivityTest.swipe(activity.readerView, 300, 200, 20, 200);
        assertTrue(activity.readerView.shouldRefreshPage(2));
        MuPDFActivityTest.swipe(activity.readerView, 300, 200, 20, 200);
        assertFalse(activity.readerView.shouldRefreshPage(2));
    }
}
