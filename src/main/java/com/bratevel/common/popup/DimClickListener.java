/*
 * Closes the owning SlidePopup with its slide-out animation when the dimmed area is tapped.
 */
package com.bratevel.common.popup;

import android.view.View;

final class DimClickListener implements View.OnClickListener {
	
	final SlidePopup owner;

	DimClickListener(SlidePopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.hide();
	}
}
