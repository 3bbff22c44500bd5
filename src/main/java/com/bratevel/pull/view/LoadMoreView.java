package com.bratevel.pull.view;

/**
 * Implemented by scrollable children so PullToRefreshView can drive load-more.
 */
public interface LoadMoreView {
	/**
	 * 结束上拉加载
	 */
	void finishLoading();
	/**
	 * 在PullToRefreshView内部设置监听
	 * @param listener
	 */
	void setLoadMoreListener(LoadMoreListener listener);
	
	/**
	 * 设置下一页的链接地址
	 * @param url
	 */
	void setNextPageUrl(String url);
}
