/*
 * Checks that ContentLoader reads an article package stored at FileUtil.getFilePath("tw" + id),
 * unzips it and parses its index.json into an ArticleFeedBean, reporting through a LoadListener.
 * The helper records the callbacks in order and pumps the main looper until two have arrived.
 */
package com.bratevel.common.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.bean.ArticleFeedBean;
import com.bratevel.phone.util.FileUtil;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Opening a downloaded article ("tw") package: unzip, then read its index. */
@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {
    /**
     * Callbacks in arrival order: "start" and "cancel" as strings, and the loaded bean itself.
     */
    private final List<Object> calls = new ArrayList<>();

    private ArticleFeedBean load(String id) throws InterruptedException {
        new ContentLoader().load(new LoadListener() {
            @Override public void onLoadStart() { calls.add("start"); }
            @Override public void onLoadSuccess(ArticleFeedBean bean) { calls.add(bean); }
            @Override public void onLoadCancel() { calls.add("cancel"); }
        }, ApiClient.getInstance(RuntimeEnvironment.getApplication()), id);
        // Sleeps and drains the main looper for up to 200 × 20 ms = 4 s, stopping once both the
        // start and a result are recorded.
        for (int i = 0; i < 200 && calls.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two calls, start first; a cancel in second place would fail the cast to
        // ArticleFeedBean.
        assertEquals(2, calls.size());
        assertEquals("start", calls.get(0));
        return (ArticleFeedBean) calls.get(1);
    }

    @Test
    public void emptyIndexLoadsNoArticles() throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(FileUtil.getFilePath("tw7")))) {
            zip.putNextEntry(new ZipEntry("index.json"));
            zip.write("{\"status\":1,\"data\":[]}".getBytes("UTF-8"));
        }
        ArticleFeedBean bean = load("7");
        assertEquals(1, bean.status);
        // An empty data array leaves items null rather than giving an empty list.
        assertNull(bean.items);
    }
}
