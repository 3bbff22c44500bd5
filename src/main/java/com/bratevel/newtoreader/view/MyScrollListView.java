/*
 * Scroll view whose single child holds an article body with a comment list beneath it. Every touch
 * is tracked from its down event, and each move, up or cancel compares the drag with whether the
 * body sits exactly at its end and whether the list is at its top. The result is a flag that
 * onInterceptTouchEvent consults. It also sizes the list to its rows plus a header offset, capped
 * at its own height, and toggles between the end of the body and a saved scroll position.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 正文框
 */
public class MyScrollListView extends ScrollView {
	private MyHeaderListView listView;//列表
	private LinearLayout content;//正文

	private boolean interceptTouch = false;
	private int touchSlop;
	private float downX;
	private float downY;
	private int listHeight = 0;
	/**
	 * Row count the cached listHeight belongs to; -1 forces the first measurement.
	 */
	private int cachedCount = -1;
	/**
	 * Position saved by toggleScroll; -1 means the next toggle saves instead of restoring. It
	 * starts at 0, so the first toggle scrolls to the top.
	 */
	private int savedScrollY = 0;

	public MyScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private int measureListHeight(MyHeaderListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.getCount() == 0)
			return 0;
		int size = adapter.getCount();
		// The total is reused while the row count is unchanged, even if row contents change.
		if (size == cachedCount) {
			return listHeight;
		} else {
			listHeight = 0;
			try {
				for (int i = 0; i < adapter.getCount(); i++) {
					View childView = adapter.getView(i, null, listView);
					childView.measure(
							View.MeasureSpec.makeMeasureSpec(0,
									View.MeasureSpec.UNSPECIFIED),
							View.MeasureSpec.makeMeasureSpec(0,
									View.MeasureSpec.UNSPECIFIED));
					childView.measure(0, 0);
					listHeight += childView.getMeasuredHeight();
					
				}
				// E.g. three rows of 120 px plus a 200 px header offset give 560.
				listHeight += listView.getHeaderOffset();
				cachedCount = size;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return listHeight;
		}
	}

	/**
	 * dy > 0 means the finger has moved down since ACTION_DOWN. dx and absDy are absolute distances.
	 */
	private boolean shouldIntercept(MotionEvent ev) {
		int dy = (int) (ev.getY() - downY);
		int dx = (int) Math.abs(downX - ev.getX());
		int absDy = (int) Math.abs(downY - ev.getY());
		// top down pull
		if (!isAtTop() && dy > 0 && isAtBottom())
			return true;
		// bottom up pull
		if (isAtTop() && dy < 0) {
			return true;
		}

		// A clear upward drag: vertical travel beats horizontal and exceeds the touch slop.
		if (dy < 0 && absDy > dx && absDy > touchSlop) {
			if (isAtBottom()) {
				return true;
			}
		}

		return false;
	}

	private boolean isAtBottom() {// 判断是否滚动到正文底部
		// True only when the scroll offset equals the body height exactly, so the body has just
		// left the view.
		return content.getHeight()==getScrollY();
	}

	private boolean isAtTop() {// 判断列表是否在顶部
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty())
			return false;
		// Requires the body scrolled exactly out of view and the list showing its first or second
		// row.
		if (getScrollY() != content.getHeight()
				|| listView.getFirstVisiblePosition() > 1)
			return false;
		View firstVisibleChild = listView.getChildAt(0);
		if (firstVisibleChild != null) {
			Log.e("msg", "firstVisibleChild.getTop()...");
			return firstVisibleChild.getTop() >= listView.getTop()-content.getHeight();
		}
		return false;
	}

	public final LinearLayout getContentLayout() {
		return content;
	}

	public final void setListAdapter(BaseAdapter adapter) {//设置数据并且适配
		listView.setAdapter(adapter);
	}

	public final MyHeaderListView getListView() {
		return listView;
	}

	public final void showList() { // 显示列表
		listView.setVisibility(View.VISIBLE);
		// The list gets this view's width and at most its height; e.g. rows totalling 1500 px in a
		// 1200 px view give 1200.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				this.getMeasuredWidth(), Math.min(this.getMeasuredHeight(),
						measureListHeight(listView)));
		listView.setLayoutParams(params);
		Log.e("mg", "getMeasuredHeight():" + this.getMeasuredHeight()+"==>"+this.measureListHeight(listView));
	}

	protected final void toggleScroll() {
		if (savedScrollY != -1) {
			smoothScrollTo(0, savedScrollY); // 回到之前的位置
			savedScrollY = -1;
		} else {
			savedScrollY = getScrollY();
			smoothScrollTo(0, content.getHeight()); // 滚动到正文底部
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			interceptTouch = this.shouldIntercept(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			interceptTouch = this.shouldIntercept(ev);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() < 0)
			throw new IllegalStateException(" size is > 0");

		// The first child must be a LinearLayout; the last plain LinearLayout inside it becomes
		// the body and the last MyHeaderListView the list.
		LinearLayout layout = (LinearLayout) getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof LinearLayout) {
				content = (LinearLayout) child;
			} else if (child instanceof MyHeaderListView) {
				listView = (MyHeaderListView) child;
			}
		}

		if (content == null || listView == null)
			throw new IllegalStateException(" linearview and listView is not null");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the flag is set, this view declines to intercept, so its children keep the
		// gesture.
		return interceptTouch ? false : super.onInterceptTouchEvent(ev);
	}

}
