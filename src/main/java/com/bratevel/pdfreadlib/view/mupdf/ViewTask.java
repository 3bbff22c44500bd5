package com.bratevel.pdfreadlib.view.mupdf;

/** A task posted by a TwoWayView that acts only while the view is still in the window it was posted in. */
class ViewTask {
	private final TwoWayView view;
	private final int attachCount;

	ViewTask(TwoWayView view) {
		this.view = view;
		// Taken at posting. A detach and re-attach raises the count, so isSameWindow then fails.
		this.attachCount = view.windowAttachCount();
	}

	boolean isSameWindow() {
		return view.isAttachedToWindow() && view.windowAttachCount() == attachCount;
	}
}
