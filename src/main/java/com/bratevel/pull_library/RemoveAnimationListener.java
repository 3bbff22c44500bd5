/*
 * Deletes a list item when its row's collapse animation finishes, so the row stays visible while
 * it shrinks. Start and repeat events are ignored.
 */
package com.bratevel.pull_library;

import android.view.animation.Animation;

final class RemoveAnimationListener implements Animation.AnimationListener {
	final MainListAdapter adapter;
	final int position;

	RemoveAnimationListener(MainListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.removeItem(position);	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
