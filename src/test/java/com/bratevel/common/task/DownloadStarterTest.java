/*
 * Checks that an issue's article package downloads through DownloadStarter and TaskManager to
 * FileUtil.getFilePath("tw101"), can be paused partway and resumed into a byte-identical file, and
 * that a response sent without a length is still read to its end. RunningApp logs a user in,
 * serves the package and waits for events. The shared listener records progress and status strings
 * in a synchronized list, since callbacks may arrive on other threads. It cancels the task the
 * first time progress is reported for the id held in pauseAt.
 */
package com.bratevel.common.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bratevel.RunningApp;
import com.bratevel.common.database.MagazineDao;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.util.FileUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** An issue's article package through DownloadStarter and TaskManager, paused and resumed with a Range request to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStarterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The id to pause on its first progress report; it is cleared at once, so the pause happens
     * only once and the resumed download is not cancelled again.
     */
    private String pauseAt;

    private final ProgressListener listener = new ProgressListener() {
        @Override public void onStatusMessage(String id, int progress, String message) {
            events.add(id + " " + progress);
            if (id.equals(pauseAt)) {
                pauseAt = null;
                // Cancelling from inside the progress callback stops the task with part of the
                // file already written.
                TaskManager.getInstance().cancel(id);
                events.add(id + " paused");
            }
        }
        @Override public void onStatus(String id, int status) {
            events.add(id + " state " + status);
        }
        @Override public void onLoadError(String id, String message) {
            events.add(id + " error");
        }
    };

    @Before
    public void logIn() throws Exception {
        RunningApp.reset();
        RunningApp.logIn();
        TaskManager.getInstance().addListener(listener);
    }

    @After
    public void logOut() throws Exception {
        RunningApp.logOut();
    }

    private void waitFor(String event) throws Exception {
        // Blocks through RunningApp.waitFor until the exact event string is in the list.
        RunningApp.waitFor(event, () -> events.contains(event));
    }

    private static byte[] served(String path) throws Exception {
        // Fetches the same bytes the task downloads, so the saved file can be compared with them.
        return RunningApp.fetch("http://api.example" + path);
    }

    private static byte[] saved(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void articlePackagePausesAndResumesWithRange() throws Exception {
        Issue issue = new Issue();
        issue.magazineId = "101";
        issue.twFlag = 1;
        // Pausing on the first progress report for tw101 leaves a partly written file.
        pauseAt = "tw101";
        new DownloadStarter(context).startIssueDownload(issue);
        waitFor("tw101 paused");
        DownloadTask task = RunningApp.pending("tw101");
        // Waits up to 100 × 20 ms for the cancelled task to go idle, so the file length measured
        // below no longer changes.
        for (int i = 0; i < 100 && !task.isIdle(); i++) {
            Thread.sleep(20);
        }
        byte[] whole = served("/files/tw/101.zip");
        long part = new File(FileUtil.getFilePath("tw101")).length();
        // The pause left a partial file: longer than zero bytes, shorter than the whole package.
        assertTrue(part > 0 && part < whole.length);
        // State 2 is the status awaited after the resume, once the bytes match; it must not have
        // been reported during the pause.
        assertFalse(events.contains("tw101 state 2"));

        // The saved file can match the whole package only if the bytes already written are kept
        // and the rest is appended.
        TaskManager.getInstance().resume("tw101");
        waitFor("tw101 state 2");
        assertArrayEquals(whole, saved(FileUtil.getFilePath("tw101")));
        // The finished download is also recorded in MagazineDao as tuwenState 2 for issue 101.
        assertEquals(2, MagazineDao.getInstance().findMagazineById("101").tuwenState);
    }

    @Test
    public void packageServedWithoutLengthIsReadToItsEnd() throws Exception {
        byte[] whole = served("/files/tw/101.zip");
        // A server that streams the file chunked, so the length is unknown (-1).
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        chunked.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(whole);
            }
        });
        chunked.start();
        try {
            // As IssueDownloadTask queues an issue's package.
            String url = DesCipher.encrypt("http://127.0.0.1:" + chunked.getAddress().getPort() + "/files/tw/101.zip");
            // whole.length is given as the expected size, while the server itself sends no length.
            DownloadTask task = new DownloadTask(context, "tw101", url, FileUtil.getFilePath("tw101"), whole.length);
            // The task is queued inactive and then resumed by id, the same path the paused
            // download takes in the test above.
            task.setActive(false);
            TaskManager.enqueue(task);
            TaskManager.getInstance().resume("tw101");
            waitFor("tw101 state 2");
            assertArrayEquals(whole, saved(FileUtil.getFilePath("tw101")));
        } finally {
            chunked.stop(0);
        }
    }
}
