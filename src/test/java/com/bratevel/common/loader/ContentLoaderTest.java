package com.bratevel.common.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.ColumnBean;
import com.bratevel.phone.util.FileUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Opening a downloaded article ("tw") package: unzip, then read its index. */
@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {
    private final List<Object> calls = new ArrayList<>();

    private ColumnBean load(String id) throws InterruptedException {
        new ContentLoader().load(new LoadListener() {
            @Override public void onLoadStart() { calls.add("start"); }
            @Override public void onLoadSuccess(ColumnBean bean) { calls.add(bean); }
            @Override public void onLoadCancel() { calls.add("cancel"); }
        }, ApiClient.getInstance(RuntimeEnvironment.getApplication()), id);
        for (int i = 0; i < 200 && calls.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, calls.size());
        assertEquals("start", calls.get(0));
        return (ColumnBean) calls.get(1);
    }

    @Test
    public void downloadedPackageIsUnzippedAndItsIndexRead() throws Exception {
        BackendServer.start();
        try (InputStream in = new URL("http://api.example/files/tw/102.zip").openStream();
                OutputStream out = new FileOutputStream(FileUtil.getFilePath("tw102"))) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                out.write(b, 0, n);
            }
        }
        ColumnBean bean = load("102");
        assertNotNull(bean);
        assertEquals(3, bean.items.size());
        assertEquals("Bridges at Dawn", ((Article) bean.items.get(0)).title);
        assertTrue(new java.io.File(FileUtil.getUnzipPath("tw102") + "1001.json").exists());
    }

    @Test
    public void emptyIndexLoadsNoArticles() throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(FileUtil.getFilePath("tw7")))) {
            zip.putNextEntry(new ZipEntry("index.json"));
            zip.write("{\"status\":1,\"data\":[]}".getBytes("UTF-8"));
        }
        ColumnBean bean = load("7");
        assertEquals(1, bean.count);
        assertNull(bean.items);
    }
}
