/*
 * Runnable that ContentWebViewClient posts 600 ms after a page finishes, holding the client that
 * scheduled it.
 */
package com.bratevel.newtoreader.view;

final class PageFinishedTask implements Runnable {
	final ContentWebViewClient client;

	PageFinishedTask(ContentWebViewClient client) {
		super();
		this.client = client;
	}

	@Override
	public void run() {
	}
}
