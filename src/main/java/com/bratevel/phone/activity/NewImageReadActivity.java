/*
 * Pages through a group of images handed over in GlobalCache, with a page counter and a save
 * button over an ImagePager. onCreate reads the group and finish clears it, so each opening needs
 * a fresh cache entry, and the screen closes at once without one. Image loads run on the executor
 * as one ImageLoadRunnable per page position, kept in loadTasks so a position is not loaded twice
 * at once and can be cancelled.
 */
package com.bratevel.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.executor.ExecutorFactory;
import com.bratevel.common.img.view.ImagePager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.GlobalCache;

import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 增值内容展示
 */
public class NewImageReadActivity extends SwipeBackActivity {

    boolean loadFinal;
    int startIndex;
    TextView pageIndexView;

    public List imageItems;
    // 控制列表
    SparseArray loadTasks = new SparseArray();

    ImagePager readView;

    // 本地模式
    boolean localMode = false;
    private String magId = null;
    private TextView titleView;
    // 下载图片到本地
    private ImageView downloadButton;

    Handler handler = new Handler();

    @Override
    public void finish() {
        super.finish();
        GlobalCache.cachedImageGroup = null;
        GlobalCache.cachedMagazineId = null;
    }

    /**
     * loadTasks maps a page position to its ImageLoadRunnable; a missing or null entry means the
     * position may be loaded again.
     */
    final ImageLoadRunnable getLoadTask(int position) {
        return (ImageLoadRunnable) loadTasks.get(position);
    }

    final void cancelLoad(int position) {
        ImageLoadRunnable prev = getLoadTask(position);
        if (prev != null)
            prev.cancel();
        // Storing null after the cancel frees the slot, so a later startLoad starts a new task for
        // this position.
        loadTasks.put(position, null);
    }

    final void startLoad(int position) {
        String url = getItemUrl(position);
        // Nothing starts for a position without a url, which includes any position out of range,
        // or for one whose task is still stored.
        if (!TextUtils.isEmpty(url) && getLoadTask(position) == null) {
            ImageLoadRunnable task = new ImageLoadRunnable(this, url, position);
            ExecutorFactory.execute(task);
            loadTasks.put(position, task);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        if (GlobalCache.cachedImageGroup == null || GlobalCache.cachedImageGroup.mediaList == null) {
            finish();
            return;
        }
        loadFinal = this.getIntent().getBooleanExtra("isLoadAFinal", true);
        // MyReadLayout.menuMode is a static that the reader screens set from their flag extra, and
        // 3 is the value NewReaderActivity treats as local mode.
        localMode = MyReadLayout.menuMode == 3;
        setContentView(R.layout.activity_new_read_img);
        imageItems = GlobalCache.cachedImageGroup.mediaList;
        startIndex = GlobalCache.cachedImageGroup.startIndex;
        magId = GlobalCache.cachedMagazineId;

        // Local mode stays on only when menu mode 3 and a non-empty cached magazine id come
        // together.
        if (localMode && !TextUtils.isEmpty(magId)) {
            localMode = true;
        } else {
            localMode = false;
        }

        int currIndex = GlobalCache.cachedImageGroup.startIndex;
        int size = imageItems.size();

        Log.e("mg", "itemmedias... " + imageItems.size());
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.read_img_control_main_rl);
        // 标题
        titleView = (TextView) findViewById(R.id.read_img_title_tv);
        // 页码显示
        pageIndexView = (TextView) findViewById(R.id.read_img_page_tv);
        // 下载图片到本地
        downloadButton = (ImageView) findViewById(R.id.read_img_down_iv);
        downloadButton.setOnClickListener(new ImageSaveClickListener(this));
        readView = new ImageReadPager(this, this, size);
        mainLayout.addView(readView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Indexes are zero-based, so start index 2 of 5 images reads "3/5".
        pageIndexView.setText((currIndex + 1) + "/" + size);

        readView.setCurrentAndCount(currIndex, size);
    }

    public final String getItemUrl(int currIndex) {
        if (currIndex >= 0 && currIndex < imageItems.size()) {
            ListItemSubMediaBean item = (ListItemSubMediaBean) imageItems
                    .get(currIndex);
            return item.url;
        }
        return null;
    }

    public final String getCachePath(int index) {
        // 相册缓存目录以"tw"为前缀
        String cacheDir = "tw" + magId;
        String fileName = FileUtil.getFileName(getItemUrl(index));
        return FileUtil.getFilePath(cacheDir, fileName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
