/*
 * Gesture callbacks for one MyNewImageView. A double tap toggles its zoom, and confirmed single
 * taps are claimed without any action.
 */
package com.bratevel.common.img.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MyNewImageView imageView;

	public ImageGestureListener(MyNewImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		return super.onDoubleTap(event);
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent event) {
		boolean isClick = false;
		// The toggle runs only on the lift of the second tap, so zoom flips once per double tap
		// instead of on its down and move events too.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			imageView.toggleZoom(event);
			isClick = true;
		}else{

			isClick = super.onDoubleTapEvent(event);
		}
		return isClick;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return true;
	}
}
