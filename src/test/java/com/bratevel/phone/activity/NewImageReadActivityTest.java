package com.bratevel.phone.activity;

import static com.bratevel.RunningApp.idle;
import static com.bratevel.RunningApp.touch;
import static com.bratevel.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bratevel.common.img.view.MyNewImageView;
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

    /**
     * One gesture: every event shares the down time t and comes 10 ms after the one before it. The
     * finger goes from x 300 to x 40 at y 100, a 260 px drag to the left.
     */
    static void swipeLeft(NewImageReadActivity a) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        float[] xs = {300, 250, 150, 50, 40};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.readView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], y, 0));
        }
    }

    /** The viewer on the first image, its loads done. */
    static NewImageReadActivity open() throws Exception {
        BackendServer.start();
        ArticleContent article = ApiClient.getInstance(RuntimeEnvironment.getApplication()).getArticle("1001");
        GroupBean group = new GroupBean();
        group.name = article.title;
        group.mediaList = article.mediaList;
        group.startIndex = 0;
        // The viewer takes its images from GlobalCache, so the group is put there before the
        // activity is built.
        GlobalCache.cachedImageGroup = group;
        GlobalCache.cachedMagazineId = "102";
        NewImageReadActivity a = Robolectric.buildActivity(NewImageReadActivity.class).setup().get();
        // A null task for both pages means both image loads have ended.
        waitFor("images loaded", () -> a.getLoadTask(0) == null && a.getLoadTask(1) == null);
        return a;
    }

    @Test
    public void opensOnTheTappedImageSwipesAndSaves() throws Exception {
        NewImageReadActivity a = open();
        TextView pageText = (TextView) a.findViewById(R.id.read_img_page_tv);
        // startIndex 0 shows the first of the two images as "1/2".
        assertEquals("1/2", pageText.getText().toString());
        swipeLeft(a);
        assertEquals(1, a.readView.getCurrentPage());
        assertEquals("2/2", pageText.getText().toString());

        a.findViewById(R.id.read_img_down_iv).performClick();
        // Only the start of the toast text is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功"));
    }

    /** A drag to the right on the zoomed first image, against its left edge and back, which the pager hands on to the image; the image's scroll once handed on. */
    static int dragAgainstLeftEdge(NewImageReadActivity a, MyNewImageView image) {
        touch(a.readView, MotionEvent.ACTION_DOWN, 100, 200);
        touch(a.readView, MotionEvent.ACTION_MOVE, 130, 200);
        touch(a.readView, MotionEvent.ACTION_MOVE, 160, 200);
        touch(a.readView, MotionEvent.ACTION_MOVE, 130, 200);
        touch(a.readView, MotionEvent.ACTION_MOVE, 110, 200);
        // Read before the finger lifts, while the drag is still with the image.
        int scrollX = image.getScrollX();
        touch(a.readView, MotionEvent.ACTION_UP, 110, 200);
        return scrollX;
    }

    @Test
    public void zoomedImageTakesEachHandedOnDragFromTheFinger() throws Exception {
        NewImageReadActivity a = open();
        idle(300); // a cached image is shown 200 ms after its load
        MyNewImageView image = (MyNewImageView) a.readView.getChildAt(0).findViewById(R.id.fg_mynewimge);
        // A double tap at the left edge zooms in there.
        touch(a.readView, MotionEvent.ACTION_DOWN, 1, 200);
        touch(a.readView, MotionEvent.ACTION_UP, 1, 200);
        // The two taps come 100 ms apart, inside Android's double-tap timeout, so they count as
        // one double tap.
        idle(100);
        touch(a.readView, MotionEvent.ACTION_DOWN, 1, 200);
        touch(a.readView, MotionEvent.ACTION_UP, 1, 200);
        assertTrue(image.isZoomed());
        // Handed on where the finger is, the image does not jump, the second time either.
        assertEquals(0, dragAgainstLeftEdge(a, image));
        assertEquals(0, dragAgainstLeftEdge(a, image));
    }
}
