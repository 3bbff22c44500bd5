package com.bratevel.pull.view;

/**
 * The view that is displays the refresh at the top of the list
 * 
 */
public interface RefreshHeader {
	/**
	 * 正常状态
	 */
	int  STATE_NORMAL = 0;
	/**
	 * 松开开始刷新
	 */
	int  STATE_RELEASE = 1;
	/**
	 * 加载数据
	 */
	int  STATE_LOADING = 2;
	/**
	 * Called while the target view is pulled down or scrolled back
	 * @param currentTop 当前偏移了的距离
	 * @param headHeight HeaderView的高度
	 */
	void onPullScroll(int currentTop,int headHeight);
	/**
	 * @return the state of the view {@link #STATE_NORMAL,#STATE_RELEASE,#STATE_LOADING}
	 */ 
	int getState();
	
	/**
	 * Call after refresh view for loading
	 * @see state {@link #STATE_NORMAL,#STATE_RELEASE,#STATE_LOADING}
	 */
	void setState(int state);
	
	/**
	 * Set whether the view is in a refreshing state
	 * @see #STATE_NORMAL,#STATE_RELEASE,#STATE_LOADING
	 * @param refreshing
	 */
	void setRefreshing(boolean refreshing);
}
