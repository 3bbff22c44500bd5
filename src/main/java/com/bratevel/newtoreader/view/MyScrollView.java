/*
 * Main reading scroll view that adds a stretchable header image to MyScrollListView's behavior.
 * Scrolling moves the image down at 40% of the offset for a parallax effect. Dragging down at the
 * top enlarges the image and consumes the touch, and lifting the finger collapses it. Intercepted
 * touches also feed a gesture detector that reports double taps to doubleTapListener.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 阅读的主ScrollView
 * 
 */
public class MyScrollView extends MyScrollListView {
	private float downX,downY;//按下的坐标
	private int touchSlop;//滑动阈值
	private Scroller scroller;
	private boolean pulling = false;
	private int lastY;
	private MyContentLinearLayout contentLayout;
	private GestureDetector gestureDetector = new GestureDetector(getContext(),new DoubleTapListener(this));
	BottomListener doubleTapListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Build.VERSION.SDK is a string; if parsing fails the version reads 0 and over-scroll
		// effects stay on.
		if(getSdkVersion()>8)
		//使滚动到顶部和底部的边缘都没效果，存在滚动条
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setFadingEdgeLength(0);
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentLayout = (MyContentLinearLayout) getContentLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			lastY = (int) ev.getY();
			pulling = false;
		}
		// Feeding the detector during interception lets it see taps that go on to children too.
		gestureDetector.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 头部视差
		MyImageView view = contentLayout.getImageView();
		// E.g. scrolled 100 px, the image moves down 40 px and so appears to scroll at 60% speed.
		view.setTranslationY(0.4f * t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = (int) ev.getY();
			pulling = false;
			break;

		case MotionEvent.ACTION_MOVE:
			int dx = (int) Math.abs(downX - ev.getX());
			int dy = (int) Math.abs(downY - ev.getY());
			if (dy > touchSlop || dy > dx) {
				// Positive v means the finger moved up since the last event; at the top, a 10 px
				// downward move gives v of -10 and grows the image by 6 px.
				int v = lastY - (int) ev.getY();
				if (v > 0 && contentLayout.getImageView().isMinimized()) {// 向上滑动，算了
					pulling = false;
				} else if (getScrollY() <= 0) {
					contentLayout.getImageView().adjustHeight((int) (-0.6f * v));// 拉下来变成放大效果
					pulling = true;
				}
			}

			lastY = (int) ev.getY();

			break;
		case MotionEvent.ACTION_UP:// 还原大图高度
			if (getScrollY() == 0 && pulling) {
				contentLayout.getImageView().collapse();
			}
			break;
		}
		// While pulling, the event is consumed so the scroll view does not scroll too.
		return pulling ? pulling : super.onTouchEvent(ev);
	}
}
