/*
 * Runs the delayed second half of SlidePopup.show: it reveals the root view and starts the entry
 * animations.
 */
package com.bratevel.common.popup;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

final class ShowHandler extends Handler {
	
	final SlidePopup owner;
	
	ShowHandler(SlidePopup owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.parentView.setVisibility(View.VISIBLE);
		// Slides the panel from the root's measured height below its resting place up to 0 over
		// 300 ms. SlideInListener makes the views visible when this starts.
		Animation inanim = SlidePopup.slideAnimation(owner.parentView.getMeasuredHeight(), 0);
		owner.panelView.startAnimation(inanim);
		
		inanim.setAnimationListener(new SlideInListener(owner, owner.panelView, owner.dimView));
		//动画的时候让浮层也有渐变效果
		if (owner.animate) {
			// Fades the dim layer from 0 to 0.61 over 400 ms; hide starts its fade-out at 0.59.
			Animation alphaAnimation = SlidePopup.alphaAnimation(0.0F, 0.61F);
			owner.dimView.startAnimation(alphaAnimation);
		}
	}
}
