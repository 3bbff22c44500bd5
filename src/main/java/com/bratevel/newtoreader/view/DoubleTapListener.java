package com.bratevel.newtoreader.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final MyScrollView scrollView;

	private DoubleTapListener(MyScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	DoubleTapListener(MyScrollView scrollView, byte unused) {
		this(scrollView);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// onDoubleTapEvent fires for the down, move and up events of the second tap, so the
		// callback can run more than once per double tap.
		if (this.scrollView.doubleTapListener != null) {
			this.scrollView.doubleTapListener.onDoubleTap();
		}
		return super.onDoubleTapEvent(e);
	}
}
