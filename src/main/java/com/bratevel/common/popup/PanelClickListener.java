/*
 * Makes the panel clickable with a handler that does nothing, so taps on the panel are consumed
 * there.
 */
package com.bratevel.common.popup;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {

	final SlidePopup owner;
	
	PanelClickListener(SlidePopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		//消费点击事件，不做处理
	}
}
