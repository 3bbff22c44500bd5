package com.bratevel.pdfreadlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bratevel.pdfreadlib.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import server.PdfPageHandler;

@RunWith(RobolectricTestRunner.class)
public class OnlineReaderActivityTest {

    @Test
    public void loadsThePageListAndShowsPagesAsTheyArrive() throws Exception {
        File data = Files.createTempDirectory("pages").toFile();
        new File(data, "magazine").mkdirs();
        Files.copy(MuPDFActivityTest.pdf(3).toPath(), new File(data, "magazine/m7.pdf").toPath(), StandardCopyOption.REPLACE_EXISTING);
        HttpServer server = null;
        // the port may be held for a while by another test run on this machine
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        server.createContext("/v1/", new PdfPageHandler(data));
        server.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineReaderActivity.class).putExtra("id", "m7");
            OnlineReaderActivity activity = Robolectric.buildActivity(OnlineReaderActivity.class, intent).setup().get();
            File last = new File(FileUtils.getMagazinePagePath("m7", "3.pdf"));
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
        } finally {
            server.stop(0);
        }
    }
}
