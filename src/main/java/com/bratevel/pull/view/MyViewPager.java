package com.bratevel.pull.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pager that claims the touch stream itself once a horizontal drag passes the touch slop.
 */
public class MyViewPager extends ViewPager {
	private int touchSlop;
	private float downX,downY;
	private boolean isDragging = false;
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
		// DOWN falls through on purpose, so every new gesture starts with isDragging false.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int offsetX = (int) Math.abs(downX - ev.getX());
			int offsetY = (int) Math.abs(downY - ev.getY());
			// This is a horizontal drag only when x movement beats y movement and reaches the
			// slop. For example, dx 20 and dy 5 with slop 8 counts as a drag.
			if (offsetX > offsetY && offsetX >= touchSlop) {
				isDragging = true;
			}else {
				isDragging = false;
			}
			break;
		default:
			break;
		}
		Log.e("msg", "mIsBeingDragged;;;"+isDragging); 
		// Every event reaches the pager; while dragging, it is reported as handled.
		return super.dispatchTouchEvent(ev) || isDragging;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts once the pager or the horizontal-drag check claims the gesture, so taps still
		// reach the page's children.
		return super.onInterceptTouchEvent(ev) || isDragging;
	}

}
