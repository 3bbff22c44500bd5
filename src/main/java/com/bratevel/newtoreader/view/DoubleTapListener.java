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
	public boolean onDoubleTap(MotionEvent e) {
		// onDoubleTap fires once per double tap, on the down of the second tap.
		if (this.scrollView.doubleTapListener != null) {
			this.scrollView.doubleTapListener.onDoubleTap();
		}
		return super.onDoubleTap(e);
	}
}
