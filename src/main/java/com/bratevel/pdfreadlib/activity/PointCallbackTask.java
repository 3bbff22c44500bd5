/*
 * Carries a size point from a render callback to the handler's thread, where it resizes the
 * thumbnail adapter's items through the listener's activity.
 */
package com.bratevel.pdfreadlib.activity;

import android.graphics.Point;

final class PointCallbackTask implements Runnable {
    final RenderListener listener;
    final Point point;

    PointCallbackTask(RenderListener listener, Point point) {
        this.listener = listener;
        this.point = point;
    }

    @Override
    public final void run() {
        this.listener.activity.horizontalAdapter.updateItemSize(this.point);
    }
}
