package com.bratevel.phone.view;

/**
 * Posted on each drag move: while the finger stays in the top or bottom quarter of the grid, the
 * grid scrolls that way and the runnable comes back until the finger leaves the zone or the drag
 * ends.
 */
final class DragUpdateRunnable implements Runnable {
    final BookselfGridView view;

    DragUpdateRunnable(BookselfGridView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.handler.removeCallbacks(this);
        if (!view.dragging) {
            return;
        }
        int step = 0;
        if (view.touchY < view.scrollTopZone) {
            step = -20;
        } else if (view.touchY > view.scrollBottomZone) {
            step = 20;
        }
        if (step != 0) {
            view.smoothScrollBy(step, 10);
            view.handler.postDelayed(this, 20);
        }
    }
}
