/*
 * Routes rendered bitmaps by display mode through DisplayModeSwitchMap. Case 1, THUMBNAIL_BAR,
 * sends on-screen thumbnails to the horizontal adapter. Case 2, SLIDE_BAR, sets the bitmap on the
 * ImageView passed as extra. Other modes drop the result. Size points are posted to the handler
 * rather than applied inline.
 */
package com.bratevel.pdfreadlib.activity;

import android.graphics.Point;
import android.widget.ImageView;

import com.bratevel.pdfreadlib.config.DisplayModes;
import com.bratevel.pdfreadlib.render.page.PageBitmap;
import com.bratevel.pdfreadlib.render.page.RenderCallback;

final class RenderListener implements RenderCallback {
    final MuPDFActivity activity;

    RenderListener(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageRendered(int pageIndex, PageBitmap pageBitmap, Object extra) {
        // displayModeValue must be between 1 and the number of modes, or the array index throws.
        switch (DisplayModeSwitchMap.modes[this.activity.displayModeValue - 1]) {
            case 1: {
                int start = this.activity.horizontalPager.getFirstVisiblePosition();
                int end = this.activity.horizontalPager.getLastVisiblePosition();
                // The range check uses the pager's first and last visible positions at the moment
                // the render finishes, so a page outside them is not handed on.
                if (extra != null && MuPDFActivity.isInRange(pageIndex, start, end)) {
                    this.activity.horizontalAdapter.onPageLoaded(pageIndex, pageBitmap, extra);
                }
                break;
            }
            case 2:
                if (extra != null) {
                    ImageView imageView = (ImageView) extra;
                    imageView.setImageBitmap(pageBitmap.getBitmap());
                    imageView.invalidate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPoint(Point point) {
        if (this.activity.displayModeValue == DisplayModes.THUMBNAIL_BAR) {
            this.activity.handler.post(new PointCallbackTask(this, point));
        }
    }
}
