/*
 * Sets a grid cell's rotation back to 0 when the change-disappearing spin ends, which also happens
 * after a cancel. The animator's target must be a View, or the cast throws.
 */
package com.bratevel.pull_library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

final class RotationResetListener extends AnimatorListenerAdapter {
	final MainActivity activity;

	RotationResetListener(MainActivity activity) {
		this.activity=activity;
	}

	public void onAnimationEnd(Animator animator) {
		View view = (View) ((ObjectAnimator) animator).getTarget();
		view.setRotation(0f);
	}
}
