/*
 * Both bitmap methods do the same lookup. A cached barRenderer bitmap is shown at once, a miss
 * starts a load with the view as its target, and a cached entry without a bitmap leaves the view
 * as is.
 */
package com.bratevel.pdfreadlib.activity;

import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.bratevel.pdfreadlib.render.page.PageBitmap;
import com.bratevel.pdfreadlib.view.mupdf.PageLoadListener;

/**
 * Supplies page bitmaps from barRenderer, and turns progress updates into delayed page changes.
 */
final class PageBitmapCallback implements PageLoadListener {
    final MuPDFActivity activity;

    PageBitmapCallback(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void loadBitmap(int pageNum, ImageView view) {
        PageBitmap pageBitmap = this.activity.barRenderer.getCached(pageNum, true);
        if (pageBitmap == null) {
            this.activity.barRenderer.load(pageNum, view);
        } else if (pageBitmap.getBitmap() != null) {
            view.setImageBitmap(pageBitmap.getBitmap());
        }
    }

    @Override
    public final void setPageBitmap(ImageView view, int pageNum) {
        PageBitmap pageBitmap = this.activity.barRenderer.getCached(pageNum, true);
        if (pageBitmap == null) {
            this.activity.barRenderer.load(pageNum, view);
        } else if (pageBitmap.getBitmap() != null) {
            view.setImageBitmap(pageBitmap.getBitmap());
        }
    }

    @Override
    public final void onProgress(Integer page) {
        Log.d("MUPDF", "onProgress = " + page);
        Message message = this.activity.handler.obtainMessage();
        // Unboxing page throws NullPointerException if it is null.
        message.arg1 = page;
        message.what = 99;
        // Each call drops any pending message 99 before queuing its own 500 ms later. Progress 4
        // then 5 within that window therefore delivers only 5 to MuPDFHandler, which moves the
        // page view and reloads the bookmarks.
        this.activity.handler.removeMessages(99);
        this.activity.handler.sendMessageDelayed(message, 500L);
    }
}
