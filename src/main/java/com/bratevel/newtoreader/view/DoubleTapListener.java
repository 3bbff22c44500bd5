package com.bratevel.newtoreader.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final MyScrollView scrollView;

	DoubleTapListener(MyScrollView scrollView) {
		super();
		this.scrollView = scrollView;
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
