package com.bratevel.phone.view;

/**
 * Starts the drag that BookselfGridView.startDrag prepared: a short vibration, then the floating
 * image of the held cell at the touch point.
 */
final class LongPressRunnable implements Runnable {
	final BookselfGridView view;

	LongPressRunnable(BookselfGridView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (!view.allowDrag)
			return;
		if (view.vibrator != null)
			view.vibrator.vibrate(50);
		BookselfGridView.markDragging(view);
		BookselfGridView.showDragImage(view, view.dragBitmap, view.downX, view.downY);
		view.dragStarted = true;
	}
}
