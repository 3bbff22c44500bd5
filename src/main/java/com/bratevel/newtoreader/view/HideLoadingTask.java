/*
 * Runnable posted by MyReadLayout 600 ms after non-empty content is loaded; it hides the loading
 * bar.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

final class HideLoadingTask implements Runnable {
	final MyReadLayout readLayout;

	HideLoadingTask(MyReadLayout readLayout) {
		super();
		this.readLayout = readLayout;
	}

	@Override
	public void run() {
		this.readLayout.loadingBar.setVisibility(View.GONE);
	}
}
