/*
 * RefreshHeader whose state methods do nothing and always report NORMAL; it only shifts its footer
 * content vertically as the pull position changes.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bratevel.pull_library.ViewIds;

public class RefreshFootView extends LinearLayout implements RefreshHeader {

	private View footerContent;
	/**
	 * The base translation of the footer content; setOffset applies it at once, and onPullScroll
	 * subtracts the scaled pull distance from it.
	 */
	private int  offset = 0;
	public RefreshFootView(Context context) {
		super(context);
	}
	public RefreshFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public final int getState() {
		return RefreshHeader.STATE_NORMAL;
	}
	@Override
	public final void setState(int state) {}
	@Override
	public final void onPullScroll(int currentTop, int headerHeight) {
		// Integer division runs first: a currentTop of 103 gives 103/5=20, times 4 is 80, so the
		// content sits 80 px above the offset.
		footerContent.setTranslationY(offset - (currentTop/5*4));
	}
	@Override
	public final void setRefreshing(boolean refreshing) {}
	
	public final void setOffset(int offset) {
		this.offset = offset;
		footerContent.setTranslationY(this.offset);
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Must run before onPullScroll or setOffset, since both use footerContent.
		footerContent = findViewById(ViewIds.footerContent);
	}
	
	
	
}
