/*
 * Render callback for bookmark thumbnails: a finished bitmap that has a target view as extra goes
 * to markListAdapter.updateBitmap, while renders without an extra and size points are ignored.
 */
package com.bratevel.pdfreadlib.activity;

import android.graphics.Point;

import com.bratevel.pdfreadlib.render.page.PageBitmap;
import com.bratevel.pdfreadlib.render.page.RenderCallback;

final class SimpleRenderListener implements RenderCallback {
    final MuPDFActivity activity;

    SimpleRenderListener(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageRendered(int pageIndex, PageBitmap pageBitmap, Object extra) {
        if (extra != null) {
            this.activity.markListAdapter.updateBitmap(pageBitmap, extra);
        }
    }

    @Override
    public final void onPoint(Point point) {
    }
}
