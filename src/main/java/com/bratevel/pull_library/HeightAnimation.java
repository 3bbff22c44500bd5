/*
 * Collapses a view by shrinking its layout height from the given height toward zero, then hides it
 * with GONE on the last frame.
 */
package com.bratevel.pull_library;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation {
	final boolean expanding;
	final View view;
	final int targetHeight;
	HeightAnimation(View view, int height) {
		expanding = false;
		this.view = view;
		targetHeight = height;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		if (interpolatedTime == 1) {
			// The final frame sets visibility instead of a height, so the collapsed view takes no
			// space.
			view.setVisibility(expanding ? View.VISIBLE : View.GONE);
		} else {
			int	newHeight;
			if (expanding) {
				newHeight = (int) (targetHeight * interpolatedTime);
			} else {
				// Example: targetHeight 120 at interpolatedTime 0.25 gives 120 - 30 = 90.
				newHeight = targetHeight - (int) (targetHeight * interpolatedTime);
			}
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
