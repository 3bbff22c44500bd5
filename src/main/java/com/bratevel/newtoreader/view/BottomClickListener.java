/*
 * Click handler that forwards a tapped view to the bottom layout's listener, but only while that
 * layout is visible and a listener has been set.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

final class BottomClickListener implements View.OnClickListener {
	final MyMagazineBottomLayout bottomLayout;

	BottomClickListener(MyMagazineBottomLayout bottomLayout) {
		super();
		this.bottomLayout = bottomLayout;
	}

	@Override
	public void onClick(View v) {
		if ((this.bottomLayout.getVisibility() == View.VISIBLE) && (this.bottomLayout.listener != null)) {
			this.bottomLayout.listener.onViewClick(v);
		}
	}
}
