/*
 * Retry handler for the error text: it hides the message, shows the loading bar again, then asks
 * the read layout to fire its reload callback.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

final class ErrorClickListener implements View.OnClickListener {
	final MyReadLayout readLayout;

	ErrorClickListener(MyReadLayout readLayout) {
		super();
		this.readLayout = readLayout;
	}

	@Override
	public void onClick(View v) {
		this.readLayout.errorText.setVisibility(View.GONE);
		this.readLayout.loadingBar.setVisibility(View.VISIBLE);

		this.readLayout.fireReadCallback();
	}
}
