package com.bratevel.common.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.Book;
import com.bratevel.phone.bean.Issue;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.UserInfoPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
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
import org.robolectric.shadows.ShadowEnvironment;

import server.BackendServer;

/** Downloads of an issue and of a book through DownloadStarter and TaskManager, from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStarterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private String pauseAt;

    private final ProgressListener listener = new ProgressListener() {
        @Override public void onStatusMessage(String id, int progress, String message) {
            events.add(id + " " + progress);
            if (id.equals(pauseAt)) {
                pauseAt = null;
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

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void logIn() throws Exception {
        BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clear(MagazineDao.class, "dao");
        clear(TaskManager.class, "instance");
        clear(ApiClient.class, "instance");
        // As LoginTask does: the user is saved and the enterprise secret becomes the URL key.
        UserInfo user = ApiClient.getInstance(context).login("reader", "reader123");
        UserInfoPrefs.saveUserInfo(context, user);
        DesCipher.DEFAULT_KEY = user.enterprise.date;
        TaskManager.getInstance().addListener(listener);
    }

    @After
    public void logOut() throws Exception {
        TaskManager.getInstance().reset(context);
        UserInfoPrefs.saveUserInfo(context, null);
        DesCipher.DEFAULT_KEY = "YOUR_DES_KEY";
        // The API client keeps this test's context, where the user stays logged in.
        clear(ApiClient.class, "instance");
    }

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 300 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private static byte[] served(String path) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL("http://api.example" + path).openStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                out.write(b, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static byte[] saved(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void issuePdfDownloadsWithProgressAndEndsDone() throws Exception {
        Issue issue = new Issue();
        issue.magazineId = "101";
        issue.title = "City Weekly";
        new DownloadStarter(context).startMagazineDownload(issue);
        waitFor("101 state 2");
        assertTrue(events.contains("101 state 1"));
        assertTrue(events.contains("101 100"));
        assertArrayEquals(served("/files/mag/101.pdf"), saved(FileUtil.getMagazinePath("101")));
        ArticleFile row = MagazineDao.getInstance().findMagazineById("101");
        assertEquals(2, row.state);
        assertEquals(1, row.fileType);
        assertEquals("City Weekly", row.title);
    }

    @Test
    public void articlePackagePausesAndResumesWithRange() throws Exception {
        Issue issue = new Issue();
        issue.magazineId = "101";
        issue.twFlag = 1;
        pauseAt = "tw101";
        new DownloadStarter(context).startMagazineDownload(issue);
        waitFor("tw101 paused");
        java.lang.reflect.Method find = TaskManager.class.getDeclaredMethod("findPending", String.class);
        find.setAccessible(true);
        DownloadTask task = (DownloadTask) find.invoke(TaskManager.getInstance(), "tw101");
        for (int i = 0; i < 100 && !task.isIdle(); i++) {
            Thread.sleep(20);
        }
        byte[] whole = served("/files/tw/101.zip");
        long part = new File(FileUtil.getFilePath("tw101")).length();
        assertTrue(part > 0 && part < whole.length);
        assertFalse(events.contains("tw101 state 2"));

        TaskManager.getInstance().resume("tw101");
        waitFor("tw101 state 2");
        assertArrayEquals(whole, saved(FileUtil.getFilePath("tw101")));
        assertEquals(2, MagazineDao.getInstance().findMagazineById("101").tuwenState);
    }

    @Test
    public void bookDownloadsToTheBookPath() throws Exception {
        Book book = new Book();
        book.id = "301";
        book.title = "The Quiet Harbour";
        new DownloadStarter(context).startBookDownload(book);
        waitFor("301 state 2");
        assertArrayEquals(served("/files/book/301.pdf"), saved(FileUtil.getBookPath("301")));
        assertEquals(2, MagazineDao.getInstance().findMagazineById("301").fileType);
    }
}
