/*
 * Horizontal pager over pageCount images that keeps only three child page views, reused as a ring
 * keyed by page number modulo three. Pages sit side by side, each a view width plus a gap apart,
 * and the pager moves between them by scrolling itself with a Scroller. Subclasses supply content
 * through loadPage, recyclePage and onPageSelected, and push results back with setPageBitmap and
 * setPageLoading. Touch is shared with the current page's image: unzoomed horizontal drags are
 * taken by the pager, and the image's edge callbacks set leftLocked or rightLocked so the pager
 * intercepts moves while the image is at an edge.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public abstract class ImagePager extends ViewGroup implements PageEdgeListener {

	private VelocityTracker velocityTracker;
	private int lastTouchX;
	/**
	 * Pixels per second, matching computeCurrentVelocity(1000) in onTouchEvent.
	 */
	private final int minFlingVelocity = 100;

	private Scroller scroller;
	private int currentPage = 0;
	private int pageCount = 1;

	/**
	 * Holds only keys 0, 1 and 2; getPageView maps any page number onto one of them.
	 */
	private SparseArray pageViews = new SparseArray(3);

	/**
	 * While either lock is set, every move is intercepted and onTouchEvent first scrolls back
	 * toward the page before handing moves to the image; both are cleared on ACTION_UP in
	 * onTouchEvent.
	 */
	private boolean leftLocked = false;
	private boolean rightLocked = false;
	/**
	 * Pixels between neighbouring pages, counted into every page offset.
	 */
	private int pageGap = 10;
	private boolean intercepting = false;
	/**
	 * Set once a locked drag has reached the page's own offset and been handed to the image, so
	 * ACTION_UP also goes to the image and the pager only settles back onto the page.
	 */
	private boolean childConsumed = false;
	private boolean touchForwarded = false;

	public ImagePager(Context context) {
		super(context);
		

		scroller = new Scroller(context);
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		final MyRelativeLayout prev = new MyRelativeLayout(context);
		final MyRelativeLayout curr = new MyRelativeLayout(context);
		final MyRelativeLayout next = new MyRelativeLayout(context);
		addView(prev, params);
		addView(curr, params);
		addView(next, params);
		pageViews.put(0, prev);
		pageViews.put(1, curr);
		pageViews.put(2, next);

		prev.setEdgeListener(this);
		curr.setEdgeListener(this);
		next.setEdgeListener(this);

		setBackgroundColor(Color.BLACK);
	}

	private void startPageTouch(MotionEvent event) {
		MyNewImageView imageView = getPageView(currentPage).getImageView();
		// Records the start point once per gesture; touchForwarded is cleared on ACTION_UP in
		// onInterceptTouchEvent, or in onTouchEvent once the pager has intercepted the gesture.
		if (imageView != null && !touchForwarded) {
			imageView.lastX = event.getX();
			imageView.lastY = event.getY();
			touchForwarded = true;
		}
	}

	private void forwardTouchToPage(MotionEvent event) {
		MyNewImageView imageView = getPageView(currentPage).getImageView();
		if (null != imageView) {
			imageView.onTouchEvent(event);
		}
	}


	private void setPageIndex(int page) {
		getPageView(page).setPageIndex(page);
	}

	private boolean isPageZoomed() {
		return getPageView(currentPage).isImageZoomed();
	}

	private int getPageScrollX() {
		return getPageOffset(currentPage);
	}

	private int getPageOffset(int page) {
		// With width 1080 and gap 10, page 2 starts at 2 * 1080 + 2 * 10 = 2180.
		return getWidth() * page + pageGap * page;
	}

	private void snapToCurrentPage() {
		smoothScrollToPage(currentPage);
	}

	private void smoothScrollToPage(int page) {
		// Starts from the current scroll, so a drag left halfway still ends exactly on the page;
		// the animation lasts 400 ms.
		int delta = getPageOffset(page) - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, 400);
		postInvalidate();
	}

	// The three page views are reused as a ring, picked by page number modulo their count.
	private MyRelativeLayout getPageView(int page) {
		// Adding the size first keeps page -1 non-negative: (3 + -1) % 3 = 2, so page -1 shares a
		// view with page 2, and page 3 shares one with page 0.
		page = (pageViews.size() + page) % pageViews.size();
		return (MyRelativeLayout) pageViews.get(page);
	}

	private void stopScrolling() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	private void layoutPage(int pageNo) {
		// Pages outside 0..pageCount-1, such as page -1 on the first page, get an empty rectangle
		// so their view shows nothing.
		if (pageNo >= 0 && pageNo < pageCount) {
			getPageView(pageNo).layout(getPageOffset(pageNo), 0,
					getPageOffset(pageNo + 1), getHeight());
		} else {
			getPageView(pageNo).layout(0, 0, 0, 0);
		}
	}

	public abstract void recyclePage(int currentPage);

	public abstract void loadPage(int page);

	public abstract void onPageSelected(int position);

	/**
	 * Labels the current page view and both neighbours with their page numbers, including
	 * out-of-range neighbours. loadPage is called only for neighbours inside 0..pageCount-1.
	 */
	public final void setCurrentAndCount(int currentPage, int pageCount) {
		this.currentPage = currentPage;
		this.pageCount = pageCount;
		requestLayout();
		onPageSelected(this.currentPage);
		setPageIndex(this.currentPage);
		loadPage(this.currentPage);

		setPageIndex(this.currentPage - 1);
		if(this.currentPage - 1 >= 0)
			loadPage(this.currentPage - 1);
		setPageIndex(this.currentPage + 1);
		if(this.currentPage + 1 < this.pageCount)
			loadPage(this.currentPage + 1);
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final void setPageLoading(int page, boolean isLoading) {
		// The page number is taken modulo three, so pages three apart address the same view.
		getPageView(page).setLoading(isLoading);
	}

	public final void setPageBitmap(Bitmap bitmap, int pageNumber) {
		getPageView(pageNumber).setImageBitmap(bitmap);
	}

	@Override
	public final void onLeftEdge() {
		leftLocked = true;
	}

	@Override
	public final void onRightEdge() {
		rightLocked = true;
	}

	@Override
	public void computeScroll() {
		// Called during drawing; each step moves to the Scroller's current position and asks for
		// another frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		intercepting = super.onInterceptTouchEvent(event);
		// Masking lets pointer-down and pointer-up of extra fingers fall through without changing
		// state.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = (int) event.getX();
			stopScrolling();
			break;
		case MotionEvent.ACTION_UP:
			touchForwarded = false;
			// A zoomed page keeps the gesture, so the pager only settles any partial offset back
			// onto the page.
			if (isPageZoomed()) {
				snapToCurrentPage();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			stopScrolling();
			if (leftLocked || rightLocked) {
				intercepting = true;
			} else {
				if (!isPageZoomed() && event.getPointerCount() == 1){
					// More than 5 pixels of drift since the previous move counts as a page drag.
					// The break skips updating lastTouchX, so onTouchEvent measures its first
					// delta from before the threshold was crossed.
					if(Math.abs(event.getX() - lastTouchX) > 5){
						intercepting = true;
						break;
					}
				}
				lastTouchX = (int) event.getX();
			}
			break;
		}
		return intercepting;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are first placed in a row by measured width; the layoutPage calls then move the
		// three page views to their final page offsets.
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		layoutPage(currentPage - 1);
		layoutPage(currentPage);
		layoutPage(currentPage + 1);
		// Re-anchors the scroll on every layout, so the current page fills the view after a size
		// change or setCurrentAndCount.
		scrollTo(getPageOffset(currentPage), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				// Each page is measured with the pager's own specs, so each takes the full pager
				// size.
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {


		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		
		// The action is unmasked, so extra-finger pointer events match no case and only feed the
		// velocity tracker.
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);	
			int velocityX = (int) velocityTracker.getXVelocity();
			
			// Distance the view has been dragged away from the current page's offset.
			int deltaX = Math.abs(getScrollX() - getPageScrollX());

			if (childConsumed) { 	
				forwardTouchToPage(event);
				smoothScrollToPage(currentPage);
			} else if (velocityX > minFlingVelocity
					&& deltaX > getWidth() / 10) {
				if (currentPage > 0) {
					currentPage--;
					// Going from 5 to 4 frees the view that held page 6 (ring index 0);
					// recyclePage gets 6, then that same view is relabelled as page 3, cleared,
					// laid out and loaded.
					recyclePage(currentPage + 2);
					setPageIndex(currentPage - 1);
					setPageBitmap(null, currentPage - 1);
					layoutPage(currentPage - 1);
					loadPage(currentPage - 1);
					onPageSelected(currentPage);
				}
				smoothScrollToPage(currentPage);
				if (isPageZoomed())
					forwardTouchToPage(event);
			} else if (velocityX < -minFlingVelocity
					&& deltaX > getWidth() / 10) {
				// Mirror of the case above: going from 4 to 5 recycles page 3 and reuses its view
				// for page 6.
				if (currentPage < pageCount - 1) {
					currentPage++;
					recyclePage(currentPage - 2);
					setPageIndex(currentPage + 1);
					setPageBitmap(null, currentPage + 1);
					layoutPage(currentPage + 1);
					loadPage(currentPage + 1);
					onPageSelected(currentPage);
				}
				smoothScrollToPage(currentPage);
				if (isPageZoomed())
					forwardTouchToPage(event);
			} else {
				// Slow or short drags settle back onto the current page.
				snapToCurrentPage();
				if (leftLocked || rightLocked)
					forwardTouchToPage(event);
			}
			// Reset per gesture so the next one starts unlocked; the tracker is released here and
			// obtained again on the next event.
			childConsumed = false;
			leftLocked = false;
			rightLocked = false;
			touchForwarded = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_MOVE:
			 // Positive delta means the finger moved left. In the locked branches lastTouchX is
			 // not advanced, so delta is the whole drag since the last free move.
			 float delta = lastTouchX - event.getX();
			 // With the left edge locked, a leftward drag first scrolls the pager back to the
			 // current page's offset, never past it; once there, moves go to the image.
			 if (leftLocked && delta > 0) {
				 if (getScrollX() < getPageOffset(currentPage)) {
					 scrollBy(
							 (int) Math.min(delta, getPageScrollX()
									 - getScrollX()), 0);
					 childConsumed = false;
				 } else {
					 startPageTouch(event);
					 forwardTouchToPage(event);
					 childConsumed = true;
				 }
			 } else if (rightLocked && delta < 0) {
				 if (getScrollX() > getPageOffset(currentPage)) {
					 scrollBy(
							 (int) Math.max(delta, getPageScrollX()
									 - getScrollX()), 0);
					 childConsumed = false;
				 } else {
					 startPageTouch(event);
					 childConsumed = true;
					 forwardTouchToPage(event);
				 }
			 } else {
				 scrollBy((int) delta, 0);
				 lastTouchX = (int) event.getX();
			 }
			break;
		}
		return true;
	}
	@Override
	public void scrollTo(int x, int y) {
		// Clamps every scroll, including Scroller steps, between page 0 and the last page's
		// offset; with 4 pages, width 1080 and gap 10, the maximum is 3 * 1090 = 3270.
		super.scrollTo(Math.max(0, Math.min(x, getPageOffset(pageCount - 1))), y);
	}

}
