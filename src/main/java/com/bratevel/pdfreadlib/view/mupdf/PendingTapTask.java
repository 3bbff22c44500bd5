/*
 * Acts on the selected row, not the touched one, while the view is pressed. If the data has
 * changed, it clears the press state. Otherwise it runs performLongPress with the selected
 * position and row id.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.view.View;

final class PendingTapTask extends ViewTask implements Runnable {
    final TwoWayView view;

    PendingTapTask(TwoWayView view) {
        super(view);
        this.view = view;
    }

    @Override
    public final void run() {
        // A negative selectedPosition means nothing is selected, so the task does nothing.
        if (this.view.isPressed() && this.view.selectedPosition >= 0) {
            boolean handled;
            View child = this.view.getChildAt(this.view.selectedPosition - this.view.firstPosition);
            if (this.view.dataChanged) {
                this.view.setPressed(false);
                if (child != null) {
                    child.setPressed(false);
                }
            } else {
                // The long press is performed only when isSameWindow() holds and the row is
                // still on screen.
                if (isSameWindow() && child != null) {
                    handled = this.view.performLongPress(child, this.view.selectedPosition, this.view.selectedRowId);
                } else {
                    handled = false;
                }
                if (handled) {
                    this.view.setPressed(false);
                    // child is non-null here, because handled can only be true when child was
                    // non-null.
                    child.setPressed(false);
                }
            }
        }
    }
}
