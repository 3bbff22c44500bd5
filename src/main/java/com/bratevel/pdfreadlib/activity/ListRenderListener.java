/*
 * Hands renderer results to the activity's views on whatever thread the renderer calls it from,
 * with no post to the handler, unlike RenderListener's onPoint.
 */
package com.bratevel.pdfreadlib.activity;

import android.graphics.Point;

import com.bratevel.pdfreadlib.config.DisplayModes;
import com.bratevel.pdfreadlib.render.page.PageBitmap;
import com.bratevel.pdfreadlib.render.page.RenderCallback;

/**
 * Puts rendered bitmaps straight onto pageView and resizes list items only in THUMBNAIL_BAR
 * mode.
 */
final class ListRenderListener implements RenderCallback {
    final MuPDFActivity activity;

    ListRenderListener(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageRendered(int pageIndex, PageBitmap pageBitmap, Object extra) {
        // extra is ignored; the bitmap is matched to its place only by pageIndex.
        this.activity.pageView.setPageBitmap(pageIndex, pageBitmap);
    }

    @Override
    public final void onPoint(Point point) {
        // displayModeValue is compared as an int constant, and a point reported in any other mode
        // is dropped.
        if (this.activity.displayModeValue == DisplayModes.THUMBNAIL_BAR) {
            this.activity.horizontalAdapter.updateItemSize(point);
        }
    }
}
