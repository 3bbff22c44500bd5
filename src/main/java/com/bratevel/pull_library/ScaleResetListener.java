/*
 * Restores a grid cell's X and Y scale to 1 when the change-appearing animation ends. A run
 * cancelled near the halfway point therefore does not leave the cell shrunk. The animator's target
 * must be a View.
 */
package com.bratevel.pull_library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

final class ScaleResetListener extends AnimatorListenerAdapter {
	final MainActivity activity;

	ScaleResetListener(MainActivity activity) {
		this.activity=activity;
	}

	public void onAnimationEnd(Animator animator) {
		View view = (View) ((ObjectAnimator) animator).getTarget();
		view.setScaleX(1.0f);
		view.setScaleY(1.0f);
	}
}
