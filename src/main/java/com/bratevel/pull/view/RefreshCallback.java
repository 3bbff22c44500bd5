/*
 * App callbacks for a released pull-to-refresh and for reaching the end of the list.
 */
package com.bratevel.pull.view;

public interface RefreshCallback{

	void onRefresh();
	
	/**
	 * @param nextPageUrl 下一页的地址，用户可以根据这个地址来访问下一页的内容
	 */
	void onLoadMore(String nextPageUrl);
}
