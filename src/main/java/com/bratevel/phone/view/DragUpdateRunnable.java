package com.bratevel.phone.view;

/**
 * While a cell is dragged into the top or bottom quarter of the grid, scrolls the grid that way
 * and runs again shortly.
 */
final class DragUpdateRunnable implements Runnable {
	final BookselfGridView view;

	DragUpdateRunnable(BookselfGridView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (!view.dragging)
			return;
		int step = 0;
		if (view.touchY < view.scrollTopZone)
			step = -20;
		else if (view.touchY > view.scrollBottomZone)
			step = 20;
		if (step != 0) {
			view.smoothScrollBy(step, 25);
			view.handler.removeCallbacks(this);
			view.handler.postDelayed(this, 25);
		}
	}
}
