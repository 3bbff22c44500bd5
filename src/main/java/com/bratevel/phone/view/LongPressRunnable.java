package com.bratevel.phone.view;

/**
 * Posted by startDrag after a long press: a short vibration, then the floating copy of the
 * pressed cell is put on the window at the press point and the grid is in drag mode.
 */
final class LongPressRunnable implements Runnable {
    final BookselfGridView view;

    LongPressRunnable(BookselfGridView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.vibrator != null) {
            view.vibrator.vibrate(50);
        }
        BookselfGridView.markDragging(view);
        BookselfGridView.showDragImage(view, view.dragBitmap, view.downX, view.downY);
        view.dragStarted = true;
    }
}
