/*
 * A ListView with an inflated header and footer that handles its own scroll events. The
 * constructor turns off overscroll and edge fading and tints the header's title picture. It also
 * attaches a global layout listener to the footer, which is given this list and the footer view.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

public class MyHeaderListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * onScroll clears this once the last item is visible, but only while a listener is set.
	 */
	private boolean hasMore = false;
	private HeaderListener listener;
	private String title = null;
	/**
	 * Package-private and starting at 0; getHeaderOffset returns it.
	 */
	int headerOffset = 0;
	
	public MyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setOverScrollMode exists from API level 9, so older releases skip the call.
		if (getSdkVersion() > 8) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		setFadingEdgeLength(0);
		setFocusable(false);
		setOnScrollListener(this);

		final View headerView = LayoutInflater.from(getContext()).inflate(R.layout.scroll_listview_header_ectype, null);
		MyMaskImageView maskImageView = (MyMaskImageView) headerView.findViewById(R.id.comment_reader_title_pic);
		maskImageView.enableMask();
		addHeaderView(headerView);
		final View footerView = LayoutInflater.from(getContext()).inflate(R.layout.scroll_listview_footer, null);
		addFooterView(footerView);
		footerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this, footerView));
	}
	
	private static int getSdkVersion() {
		int version = 0;
		try {
			// Parses the legacy string SDK field; if parsing fails the version stays 0, so
			// overscroll keeps its default.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public final int getHeaderOffset() {
		return headerOffset;
	}
	
	public final void setListener(HeaderListener headerListener) {
		this.listener = headerListener;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer, so with 12 items the condition holds when
		// position 11, the footer, is visible.
		if (this.listener != null && this.hasMore && getLastVisiblePosition() == totalItemCount - 1) {
			this.hasMore = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
	}
}
