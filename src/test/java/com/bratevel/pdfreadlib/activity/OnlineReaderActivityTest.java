package com.bratevel.pdfreadlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bratevel.pdfreadlib.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineReaderActivityTest {

    @Test
    public void loadsThePageListAndShowsPagesAsTheyArrive() throws Exception {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineReaderActivity.class).putExtra("id", "101");
        OnlineReaderActivity activity = Robolectric.buildActivity(OnlineReaderActivity.class, intent).setup().get();
        File last = new File(FileUtils.getMagazinePagePath("101", "3.pdf"));
        for (int i = 0; i < 100 && !last.exists(); i++) {
            MuPDFActivityTest.settle();
        }
        MuPDFActivityTest.settle();
        assertEquals(3, activity.pageData.pages.size());
        assertFalse(activity.progressDialog.dialog.isShowing());
        assertTrue(last.exists());
        assertFalse(activity.readerView.shouldRefreshPage(0));
        MuPDFActivityTest.swipe(activity.readerView, 300, 200, 20, 200);
        assertTrue(activity.readerView.shouldRefreshPage(2));
        MuPDFActivityTest.swipe(activity.readerView, 300, 200, 20, 200);
        assertFalse(activity.readerView.shouldRefreshPage(2));
    }
}
