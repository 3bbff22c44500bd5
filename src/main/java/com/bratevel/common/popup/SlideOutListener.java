/*
 * Finishes SlidePopup.hide once the exit animation ends.
 */
package com.bratevel.common.popup;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutListener implements Animation.AnimationListener {

	final SlidePopup owner;

	SlideOutListener(SlidePopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// dismissSilently bypasses SafePopupWindow.dismiss, which would otherwise route back into
		// hide.
		if (owner.popup.isShowing())
			owner.popup.dismissSilently();
		// Clearing the animations drops their fill-after end state. Marking the panel INVISIBLE
		// makes any later hide call return early until the next show.
		owner.panelView.clearAnimation();
		owner.dimView.clearAnimation();
		owner.panelView.setVisibility(View.INVISIBLE);
		owner.dimView.setVisibility(View.INVISIBLE);

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
