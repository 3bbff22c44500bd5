/*
 * Ends a tap after its pressed look has been shown. It returns the touch mode to rest and clears
 * the press state on the view and the row. It runs the pending action only if the data has not
 * changed, and then clears the touch-mode reset.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.view.View;

final class PressResetTask implements Runnable {
    final View pressedView;
    final TwoWayView view;
    final PendingAction action;

    PressResetTask(TwoWayView view, View pressedView, PendingAction pendingAction) {
        this.view = view;
        this.pressedView = pressedView;
        this.action = pendingAction;
    }

    @Override
    public final void run() {
        this.view.touchMode = TwoWayView.TOUCH_MODE_REST;
        this.view.setPressed(false);
        this.pressedView.setPressed(false);
        if (!this.view.dataChanged) {
            this.action.run();
        }
        this.view.clearTouchModeReset();
    }
}
