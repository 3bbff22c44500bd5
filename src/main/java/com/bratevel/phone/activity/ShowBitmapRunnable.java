/*
 * Hands the task's bitmap to readView for the task's page; the bitmap may be null when every
 * source failed.
 */
package com.bratevel.phone.activity;

import android.graphics.Bitmap;

final class ShowBitmapRunnable implements Runnable {
    final Bitmap bitmap;
    final ImageLoadRunnable task;

    ShowBitmapRunnable(ImageLoadRunnable task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public final void run() {
        task.activity.readView.setPageBitmap(bitmap, task.position);
    }
}
