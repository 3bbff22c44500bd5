/*
 * Receives the stored next-page URL when a load-more list scrolls to its last item.
 */
package com.bratevel.pull.view;

public interface LoadMoreListener {
	/**
	 * @param nextPageUrl 下一页的地址，用户可以根据这个地址来访问下一页的内容
	 */
	void onLoadMore(String nextPageUrl);
}
