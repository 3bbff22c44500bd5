/*
 * Sets a grid cell's X rotation back to 0 when the disappearing flip ends, so the view is not left
 * edge-on. The animator's target must be a View, or the cast throws.
 */
package com.bratevel.pull_library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

final class RotationXResetListener extends AnimatorListenerAdapter {
	final MainActivity activity;

	RotationXResetListener(MainActivity activity) {
		this.activity=activity;
	}

	public void onAnimationEnd(Animator animator) {
		View view = (View) ((ObjectAnimator) animator).getTarget();
		view.setRotationX(0f);
	}
}
