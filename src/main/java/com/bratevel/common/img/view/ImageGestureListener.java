package com.bratevel.common.img.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Lets the image view handle double taps itself; single taps are confirmed as consumed and do
 * nothing else.
 */
public final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MyNewImageView imageView;

	public ImageGestureListener(MyNewImageView myimageview) {
		imageView = myimageview;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent motionevent) {
		return super.onDoubleTap(motionevent);
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent motionevent) {
		boolean isClick = false;
		// The double tap acts on the second finger-up, not on the down, so a double tap that turns
		// into a drag is left to the default handling.
		if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			imageView.toggleZoom(motionevent);
			isClick = true;
		}else{

			isClick = super.onDoubleTapEvent(motionevent);
		}
		return isClick;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
		return true;
	}
}
