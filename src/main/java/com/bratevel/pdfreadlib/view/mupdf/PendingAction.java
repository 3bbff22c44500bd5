package com.bratevel.pdfreadlib.view.mupdf;

import android.view.View;

/** The click on a row, run once its press has been shown. */
final class PendingAction extends ViewTask implements Runnable {
	final TwoWayView view;
	final int position;

	PendingAction(TwoWayView view, int position) {
		super(view);
		this.view = view;
		this.position = position;
	}

	@Override
	public final void run() {
		// PressResetTask runs this only while the data is unchanged; a row on screen is within the adapter.
		View child = view.getChildAt(position - view.firstPosition);
		// The click is dropped if the view was detached, or detached and attached again, since the
		// tap.
		if (child != null && isSameWindow()) {
			view.performItemClick(child, position, view.adapter.getItemId(position));
		}
	}
}
