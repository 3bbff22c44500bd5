/*
 * Runnable posted 500 ms after new comments arrive; it reveals and sizes the comment list.
 */
package com.bratevel.newtoreader.view;

final class ResetScrollTask implements Runnable {
	final MyReadLayout readLayout;

	ResetScrollTask(MyReadLayout readLayout) {
		super();
		this.readLayout = readLayout;
	}

	@Override
	public void run() {
		this.readLayout.scrollView.showList();
	}
}
