/*
 * GridView that asks its LoadMoreListener for the next page when a scroll leaves the last item
 * visible and a next-page URL is set. The grid registers itself as its own scroll listener and
 * forwards both scroll callbacks to any listener passed to setOnScrollListener. setNextPageUrl
 * arms loading when given a non-empty URL, and finishLoading disarms it. PullToRefreshView calls
 * finishLoading before passing the request on to the app.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

public class MyLoadMoreGridView extends GridView implements AbsListView.OnScrollListener,LoadMoreView {
	
	private int totalItemCount;
	/**
	 * Stays false until a non-empty URL arrives; while false, scrolling never calls onLoadMore.
	 */
	private boolean loadEnabled = false;
	
	private LoadMoreListener loadMoreListener;
	private AbsListView.OnScrollListener externalScrollListener;
	private String nextPageUrl = null;
	
	public MyLoadMoreGridView(Context context) {
		super(context);
		setupView();
	}

	public MyLoadMoreGridView(Context context ,AttributeSet attrs){
		super(context ,attrs);
		setupView();
	}
	
	private void setupView(){
		// Registers through super so the override below, which only stores an external listener,
		// cannot replace the grid's own scroll handling.
		super.setOnScrollListener(this);
		
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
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
		// A null or empty URL disarms loading, which marks the last page.
		this.loadEnabled = !TextUtils.isEmpty(nextPageUrl);
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		if (loadMoreListener != null) {
			// Fires on every onScroll call while loading is armed and the last item is on screen,
			// so it repeats until finishLoading disarms it.
			if (loadEnabled && getLastVisiblePosition()==this.totalItemCount -1) {
				loadMoreListener.onLoadMore(nextPageUrl);
				
			}
		}
		Log.e("msg", "view...." + firstVisibleItem);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	/**
	 * 由于自动加载的实现需要监听滚动事件
	 * 所以把onScrollListener进行了包装
	 * 单独调用MyListView的setOnScrollListener方法会引起自动加载失效
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Stores the caller's listener instead of registering it; the grid stays the real listener
		// and forwards both callbacks to it.
		this.externalScrollListener = l;
	}
}
