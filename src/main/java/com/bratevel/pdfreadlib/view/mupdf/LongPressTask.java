/*
 * Runs once the long-press timeout passes for the touched row, and hands the row and its adapter
 * id to performLongPress.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.view.View;

final class LongPressTask extends ViewTask implements Runnable {
    final TwoWayView view;

    LongPressTask(TwoWayView view) {
        super(view);
        this.view = view;
    }

    @Override
    public final void run() {
        int position = this.view.motionPosition;
        View child = this.view.getChildAt(position - this.view.firstPosition);
        if (child != null) {
            long id = this.view.adapter.getItemId(this.view.motionPosition);
            // The long press is tried only when isSameWindow() holds and the data has not changed.
            // When it is handled, the touch ends at rest and the press state is cleared. Otherwise
            // the mode becomes done-waiting.
            boolean handled = isSameWindow() && !this.view.dataChanged ? this.view.performLongPress(child, position, id) : false;
            if (handled) {
                this.view.touchMode = TwoWayView.TOUCH_MODE_REST;
                this.view.setPressed(false);
                child.setPressed(false);
                return;
            }
            this.view.touchMode = TwoWayView.TOUCH_MODE_DONE_WAITING;
        }
    }
}
