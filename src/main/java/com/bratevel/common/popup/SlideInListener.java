/*
 * Makes the panel and dim views visible when the entry animation starts. This undoes the INVISIBLE
 * state that SlideOutListener leaves behind, and a visible panel is what lets SlidePopup.hide run
 * again.
 */
package com.bratevel.common.popup;

import android.view.View;
import android.view.animation.Animation;

final class SlideInListener implements Animation.AnimationListener {

	final SlidePopup owner;
	final View showView;
	final View hideView;

	SlideInListener(SlidePopup owner, View showView, View hideView) {
		this.owner = owner;
		this.showView = showView;
		this.hideView = hideView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		showView.setVisibility(View.VISIBLE);
		hideView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
