/*
 * ListView that appends a footer row, inflated from the library's footer layout, and triggers
 * load-more when scrolled to its last item. It uses the grid's mechanism: it is its own scroll
 * listener and forwards callbacks to an external listener. A non-empty next-page URL arms loading
 * and finishLoading disarms it. The footer's content is visible only while a next-page URL exists.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratevel.pull_library.LayoutIds;
import com.bratevel.pull_library.ViewIds;

public class MyLoadMoreListView extends ListView implements AbsListView.OnScrollListener,LoadMoreView {
	
	private int totalItemCount;
	/**
	 * Holds the content view inside the footer root, not the root added to the list, so hiding it
	 * leaves the footer row in place.
	 */
	private View footerView;
	private boolean loadEnabled = false;
	
	private LoadMoreListener loadMoreListener;
	private AbsListView.OnScrollListener externalScrollListener;
	
	private String nextPageUrl = null;
	
	
	public MyLoadMoreListView(Context context) {
		super(context);
		setupView();
	}

	public MyLoadMoreListView(Context context ,AttributeSet attrs){
		super(context ,attrs);
		setupView();
	}
	
	private void setupView(){
		super.setOnScrollListener(this);
		// The root is inflated without a parent and added as a list footer, so it counts in
		// totalItemCount and becomes the last visible position when the bottom shows.
		final View footerRoot = LayoutInflater.from(getContext()).inflate(LayoutIds.footerLayout, null);
		footerView = footerRoot.findViewById(ViewIds.footerContent);
		addFooterView(footerRoot);
		setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	
	/**
	 * 完成本次加载
	 */
	@Override
	public final void finishLoading() {
		loadEnabled = false;
	}

	
	/**
	 * 由PullToRefreshView内部设置监听器，不需要用户添加
	 */
	@Override
	public final void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * 设置下一页的链接
	 * @param url
	 */
	@Override
	public final void setNextPageUrl(String url) {
		this.nextPageUrl = url;
		this.loadEnabled = !TextUtils.isEmpty(nextPageUrl);
		// The footer content follows the URL: visible while more pages exist, gone once the URL is
		// null or empty.
		if(TextUtils.isEmpty(url)){
			footerView.setVisibility(View.GONE);
		}else{
			footerView.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		if (loadMoreListener != null) {
			// Because the footer row is the last position, this fires as soon as the footer
			// scrolls into view while loading is armed.
			if (loadEnabled && getLastVisiblePosition()==this.totalItemCount -1) {
				loadMoreListener.onLoadMore(nextPageUrl);
				
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Only stores the listener; the list stays registered with itself and forwards both
		// callbacks.
		this.externalScrollListener = l;
	}
}
