/*
 * RecyclerView fixed to a vertical LinearLayoutManager, which PullToRefreshView checks to see
 * whether it is scrolled to the top. Each constructor attaches a RecyclerHelper scroll listener
 * and sets up the layout manager. The LoadMoreView methods have empty bodies, so no load-more
 * request ever comes from this view.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView implements LoadMoreView {

	private LinearLayoutManager layoutManager;
	
	public MyRecyclerView(Context context) {
		// Delegates to the two-argument constructor, so listener and layout setup run once.
		this(context, null);
	}
	
	public MyRecyclerView(Context context , AttributeSet attrs){
		super(context ,attrs);
		addOnScrollListener(new RecyclerHelper(this));
		setHasFixedSize(true);
		initLayoutManager();
	}
	

	public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		addOnScrollListener(new RecyclerHelper(this));
		setHasFixedSize(true);
		initLayoutManager();
	}
	
	private void initLayoutManager(){
		layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		setLayoutManager(layoutManager);
	}
	@Override
	public final void finishLoading() {		
	}
	@Override
	public final void setLoadMoreListener(LoadMoreListener listener) {
	}
	@Override
	public final void setNextPageUrl(String url) {		
	}
	
	/**
	 * 这个方法必须在LayoutManager设置完成后调用
	 */
	public final boolean isAtTop(){
		// Counts as at top only when adapter item 0 is the first visible item and its top edge
		// sits at the view's top edge. In that case child 0 is that item; an empty list reports -1
		// and returns false.
		int topPosition = layoutManager.findFirstVisibleItemPosition();
		if(topPosition==0){
			return getChildAt(topPosition).getTop() ==0;
		}
		return false;
	}
	
}
