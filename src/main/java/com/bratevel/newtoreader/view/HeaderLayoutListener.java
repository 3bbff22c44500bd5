/*
 * One-shot layout listener that stores a view's measured height as the list's header offset once
 * layout has run.
 */
package com.bratevel.newtoreader.view;

import android.view.View;
import android.view.ViewTreeObserver;

final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MyHeaderListView listView;
	final View view;

	HeaderLayoutListener(MyHeaderListView listView, View view) {
		super();
		this.listView = listView;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		this.listView.headerOffset = this.view.getMeasuredHeight();
		// Removing itself after the first pass means later layouts never overwrite the stored
		// offset.
		this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
