package com.bratevel.pdfreadlib.view.mupdf;

import android.view.View;
import android.widget.ListAdapter;

/** The click on a row, run once its press has been shown. */
final class PendingAction extends ViewTask implements Runnable {
	final TwoWayView view;
	final int position;

	PendingAction(TwoWayView view, int position) {
		super(view, (byte) 0);
		this.view = view;
		this.position = position;
	}

	@Override
	public final void run() {
		ListAdapter adapter = view.adapter;
		if (view.dataChanged || adapter == null || position < 0 || position >= adapter.getCount() || !isSameWindow()) {
			return;
		}
		View child = view.getChildAt(position - view.firstPosition);
		if (child != null) {
			view.performItemClick(child, position, adapter.getItemId(position));
		}
	}
}
