/*
 * Shows a full-screen popup whose panel slides up from the bottom over a dim layer and slides back
 * down to close. show opens the window with the root hidden and posts a message that reaches
 * ShowHandler 300 ms later, which reveals and animates it. hide starts the exit animation, and
 * SlideOutListener closes the window when it ends. Close requests from the dim area or from
 * SafePopupWindow.dismiss are routed through hide.
 */
package com.bratevel.common.popup;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SlidePopup {

	/**
	 * The Handler uses the no-argument constructor, so a SlidePopup must be created on a thread
	 * with a Looper, normally the main thread.
	 */
	private Handler handler = new ShowHandler(this);
	
	boolean animate = true;
	
	SafePopupWindow popup;
	View parentView;
	View dimView;
	View panelView;

	public SlidePopup(View view, View invalidView, View mainView, boolean animate) {
		this.animate = animate;
		parentView = view;
		dimView = invalidView;
		panelView = mainView;
		dimView.setOnClickListener(new DimClickListener(this));
		panelView.setOnClickListener(new PanelClickListener(this));
		if (popup == null) {
			popup = new SafePopupWindow(view);
			popup.setOutsideTouchable(true);
			popup.setBackgroundDrawable(new BitmapDrawable(view.getResources()));
			popup.dismissListener = new DismissListener(this);
		}
		// Without the fade, the dim background gets a fixed alpha of 65 out of 255, roughly a
		// quarter of full opacity.
		if (!animate) {
			//如果没有动画，就把背景设置为半透明
			invalidView.getBackground().setAlpha(65);
		}
	}
	
	
	static Animation alphaAnimation(float fromValue, float toValue) {
		Animation alphaAnimation = new AlphaAnimation(fromValue, toValue);
		alphaAnimation.setDuration(400L);
		alphaAnimation.setFillAfter(true);
		return alphaAnimation;
	}
	
	static Animation slideAnimation(int fromYDelta, int toYDelta) {
		Animation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
		translateAnimation.setDuration(300L);
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}

	
	/**
	 * A call while the window is already showing is ignored, so the delayed message is never
	 * posted twice.
	 */
	public final void show() {
		if (popup.isShowing())
			return;
		parentView.setVisibility(View.INVISIBLE);
		// The popup fills the screen, so the offsets stay at 0.
		popup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		//父布局先隐藏，延迟后由handler显示并播放进入动画
		handler.sendEmptyMessageDelayed(0, 300);
		
	}

	public final void hide() {
		//面板不可见时不再做退出动画
		if(panelView.getVisibility() != View.VISIBLE)
			return;
		
		// Slides the panel down from 0 by the root's measured height, fully out of view, over 300
		// ms.
		Animation outanim = slideAnimation(0, parentView.getMeasuredHeight());
		panelView.startAnimation(outanim);
		if (animate) {
			Animation dimanim = alphaAnimation(0.59F, 0.0F);
			dimView.startAnimation(dimanim);
			//有渐变时以渐变动画的结束为准
			outanim = dimanim;
		}
		// When fading, the listener is attached to the 400 ms fade rather than the 300 ms slide,
		// so the window closes only after both have finished.
		outanim.setAnimationListener(new SlideOutListener(this));
	}
	
}
