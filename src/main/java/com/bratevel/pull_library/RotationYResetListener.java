/*
 * Sets a grid cell's Y rotation back to 0 when the appearing flip ends, including after a cancel
 * part way through. The animator's target must be a View.
 */
package com.bratevel.pull_library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

final class RotationYResetListener extends AnimatorListenerAdapter {
	final  MainActivity activity;

	RotationYResetListener(MainActivity activity) {
		this.activity=activity;
	}

	public void onAnimationEnd(Animator animator) {
		View view = (View) ((ObjectAnimator) animator).getTarget();
		view.setRotationY(0f);
	}
}
