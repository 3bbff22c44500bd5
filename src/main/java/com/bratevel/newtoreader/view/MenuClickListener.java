/*
 * Shared click handler for the menu buttons; it forwards the tapped view only while the menu is
 * visible and a listener is set.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	final MyMenuLinearLayout menu;

	MenuClickListener(MyMenuLinearLayout menu) {
		super();
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		if ((this.menu.root.getVisibility() == View.VISIBLE) && (this.menu.clickListener != null)) {
			this.menu.clickListener.onViewClick(v);
		}
	}
}
