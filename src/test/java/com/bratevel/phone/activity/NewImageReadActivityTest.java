package com.bratevel.phone.activity;

import static com.bratevel.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.bean.ArticleContent;
import com.bratevel.phone.bean.GroupBean;
import com.bratevel.phone.util.GlobalCache;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The image viewer on article 1001's two images, handed over as the reader's image tap does. */
@RunWith(RobolectricTestRunner.class)
public class NewImageReadActivityTest {

    static void swipeLeft(NewImageReadActivity a) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        float[] xs = {300, 250, 150, 50, 40};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.readView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], y, 0));
        }
    }

    @Test
    public void opensOnTheTappedImageSwipesAndSaves() throws Exception {
        BackendServer.start();
        ArticleContent article = ApiClient.getInstance(RuntimeEnvironment.getApplication()).getArticle("1001");
        GroupBean group = new GroupBean();
        group.name = article.title;
        group.mediaList = article.mediaList;
        group.startIndex = 0;
        GlobalCache.cachedBean = group;
        GlobalCache.cachedName = "102";

        NewImageReadActivity a = Robolectric.buildActivity(NewImageReadActivity.class).setup().get();
        TextView pageText = (TextView) a.findViewById(R.id.read_img_page_tv);
        assertEquals("1/2", pageText.getText().toString());

        waitFor("images loaded", () -> a.getLoadTask(0) == null && a.getLoadTask(1) == null);
        swipeLeft(a);
        assertEquals(1, a.readView.getCurrentPage());
        assertEquals("2/2", pageText.getText().toString());

        a.findViewById(R.id.read_img_down_iv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功"));
    }
}
