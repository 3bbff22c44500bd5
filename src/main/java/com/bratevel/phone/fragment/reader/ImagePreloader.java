/*
 * Walks a map of image URL to image id, makes sure each image file is in the local cache, and
 * posts an ImageShowTask to the fragment's handler for every image it obtains. Setting cancelled
 * stops the loop and makes already posted tasks do nothing.
 */
package com.bratevel.phone.fragment.reader;

import android.text.TextUtils;

import com.bratevel.image.ImageHelper;
import com.bratevel.phone.util.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * 在后台准备图片，完成后交给阅读布局显示
 */
/*package*/final class ImagePreloader implements Runnable {

    final ReaderFragmentCallbacks owner;

    /**
     * Volatile because cancel writes it while the loop in run and each posted ImageShowTask read
     * it, and these can be on different threads.
     */
    volatile boolean cancelled;

    private Map urls;

    public ImagePreloader(ReaderFragmentCallbacks fragment, Map map) {
        owner = fragment;
        cancelled = false;
        urls = map;
    }

    public final void cancel() {
        cancelled = true;
        Thread.interrupted();
    }

    @Override
    public final void run() {

        Iterator iterator = urls.entrySet().iterator();
        while (iterator.hasNext() && !cancelled) {
            java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
            long startTime = System.currentTimeMillis();
            String url = (String) entry.getKey();
            String path = FileUtil.getCachePath(url);
            // A path is used if the cached file exists or if ImageHelper.downloadFile returns
            // non-empty. Otherwise the image is skipped.
            if (!(new File(path)).exists()
                    && TextUtils.isEmpty(ImageHelper.downloadFile(url, path))) {
                path = null;
            }

            if (!TextUtils.isEmpty(path)) {
                // The post delay is the time spent on this image minus 500 ms, with 100 ms used
                // when that is not positive. A download taking 800 ms gives 300 ms, and an already
                // cached file gives 100 ms.
                long deltaTime = System.currentTimeMillis() - startTime - 500L;
                long delay = deltaTime > 0L ? deltaTime : 100L;
                owner.handler.postDelayed(
                        new ImageShowTask(this, (String) entry.getValue(), path), delay);
            }
        }
    }
}
