/*
 * Runs after a touch-down delay to show the touched row as pressed. If the view is still in
 * TOUCH_MODE_DOWN and the row has no focusable child, it marks the view and the row as pressed and
 * places the selector. It then either starts a long-press check or moves the touch mode to
 * TOUCH_MODE_DONE_WAITING.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class DelayedPressTask implements Runnable {
    final TwoWayView view;

    DelayedPressTask(TwoWayView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (this.view.touchMode == TwoWayView.TOUCH_MODE_DOWN) {
            this.view.touchMode = 1;
            // The child index is the adapter position minus firstPosition. For example,
            // motionPosition 12 with firstPosition 10 gives child 2. A null child means the row is
            // not laid out, and the task does nothing.
            View child = this.view.getChildAt(this.view.motionPosition - this.view.firstPosition);
            if (child != null && !child.hasFocusable()) {
                this.view.resetLayoutMode();
                // When the data has changed, the press is not shown and the mode goes straight to
                // done-waiting.
                if (this.view.dataChanged) {
                    this.view.touchMode = TwoWayView.TOUCH_MODE_DONE_WAITING;
                    return;
                }
                this.view.setPressed(true);
                child.setPressed(true);
                this.view.layoutChildren();
                this.view.positionSelector(this.view.motionPosition, child);
                this.view.refreshDrawableState();
                this.view.positionSelector(this.view.motionPosition, child);
                this.view.refreshDrawableState();
                boolean isLongClickable = this.view.isLongClickable();
                if (this.view.selector != null) {
                    Drawable current = this.view.selector.getCurrent();
                    // A TransitionDrawable selector fades over the long-press timeout when a long
                    // press can follow, and is reset otherwise.
                    if (current != null && (current instanceof TransitionDrawable)) {
                        if (isLongClickable) {
                            ((TransitionDrawable) current).startTransition(ViewConfiguration.getLongPressTimeout());
                        } else {
                            ((TransitionDrawable) current).resetTransition();
                        }
                    }
                }
                if (isLongClickable) {
                    this.view.triggerCheckForLongPress();
                } else {
                    this.view.touchMode = TwoWayView.TOUCH_MODE_DONE_WAITING;
                }
            }
        }
    }
}
