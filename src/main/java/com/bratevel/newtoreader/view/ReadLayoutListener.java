/*
 * HeaderListener implementation that MyReadLayout hands to its comment list, keeping a reference
 * to the layout.
 */
package com.bratevel.newtoreader.view;

final class ReadLayoutListener implements HeaderListener {
	final MyReadLayout readLayout;

	ReadLayoutListener(MyReadLayout readLayout) {
		super();
		this.readLayout = readLayout;
	}
}
