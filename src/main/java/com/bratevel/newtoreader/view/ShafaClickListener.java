/*
 * Click handler that forwards a tapped view to the content layout's listener when one is set, with
 * no visibility check.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

final class ShafaClickListener implements View.OnClickListener {
	final MyContentLinearLayout contentLayout;

	ShafaClickListener(MyContentLinearLayout contentLayout) {
		super();
		this.contentLayout = contentLayout;
	}

	@Override
	public void onClick(View v) {
		if (this.contentLayout.listener != null) {
			this.contentLayout.listener.onViewClick(v);
		}
	}
}
