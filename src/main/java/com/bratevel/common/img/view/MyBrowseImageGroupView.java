/*
 * Shows pages side by side as one horizontally scrolling strip and lets the user swipe one page at
 * a time, reusing only three child layouts as slots. A page picks its slot by its index modulo 3,
 * and each page sits at its own x offset, so moving to a page means scrolling the whole group to
 * that offset. Touch moves drag the strip. On release, the swipe velocity decides whether
 * mCurScreen steps back, steps forward or stays. The new neighbour on the side of travel then
 * takes the slot freed on the far side, which is tagged, cleared and laid out again, while the
 * Scroller animates the settle through computeScroll. Until setPageNum gives a count above zero,
 * every slot is laid out empty.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public abstract class MyBrowseImageGroupView extends ViewGroup{
    /**
     * Drives the animated settle started by scrollToScreen; computeScroll reads it on each frame.
     */
    private Scroller mScroller;// 滚动工具类
    private float mLastMotionX;

    /**
     * Page the strip rests on; it changes only on release in onTouchEvent, never drops below 0 and
     * is only raised while below mPageNum - 1.
     */
    private int mCurScreen = 0; // 当前屏

    private int mTouchSlop;
    private int offX = 0;

    // The in motion fling velocity tracker.
    private VelocityTracker mVelocityTracker;

    /**
     * The three reusable slots under keys 0, 1 and 2, the only values getPage's modulo can
     * produce.
     */
    private SparseArray<MyRelativeLayout> mPages = new SparseArray<MyRelativeLayout>();

    private int mPageNum = 0;

    /**
     * Gap in pixels between neighbouring pages, added to the width in getPageOffsetX.
     */
    private int mPageOffset = 10;

    public MyBrowseImageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // 设置最小滑动象素
        mTouchSlop = configuration.getScaledTouchSlop();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        MyRelativeLayout lastView = new MyRelativeLayout(getContext());
        MyRelativeLayout curView = new MyRelativeLayout(getContext());
        MyRelativeLayout nextView = new MyRelativeLayout(getContext());
        // Each slot is added once and stays a child; only its layout and content change as pages
        // rotate through it.
        addView(lastView, params);
        addView(curView, params);
        addView(nextView, params);

        mPages.put(0, lastView);
        mPages.put(1, curView);
        mPages.put(2, nextView);

        this.setBackgroundColor(Color.BLACK);
    }

    /**
     * Sets how many pages there are to browse and lays them out again.
     */
    public void setPageNum(int pageNum) {
        // The count bounds layoutPage and forward swipes, and the layout pass repositions the
        // three slots for it.
        mPageNum = pageNum;
        requestLayout();
    }

    private void releasePage(int pageIndex){
        // Passes null to the slot's setImageBitmap only when the slot's page index equals
        // pageIndex.
        if(getPage(pageIndex).getPageIndex() == pageIndex){
            getPage(pageIndex).setImageBitmap(null);
        }
    }

    /**
     * Tags the rotating slot for pageIndex through setPageIndex, which releasePage compares
     * against.
     */
    private void bindPage(int pageIndex){
        getPage(pageIndex).setPageIndex(pageIndex);
    }

    private void scrollToScreen(int screen) {
        int dx = getPageOffsetX(screen) - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, 400);
        postInvalidate();
    }
    
    

    private void layoutPage(int pageIndex){
    	// A page outside 0..mPageNum-1 gets an empty rectangle, so its slot takes no space. In
    	// range it spans from its own offset to the next page's, e.g. width 480 and page 1 give
    	// left 490 and right 980.
    	if(pageIndex >= 0 && pageIndex < mPageNum){
    		getPage(pageIndex).layout(getPageOffsetX(pageIndex), 0,
                getPageOffsetX(pageIndex + 1), getHeight());
    	} else {
    		getPage(pageIndex).layout(0, 0, 0, 0);
    	}
    }
    
    private MyRelativeLayout getPage(int pageIndex) {
        // Java's % keeps the sign of the dividend, so -1 % 3 is -1; adding 3 and taking % again
        // maps it to 2, while page 4 maps to 1.
        int pos = pageIndex % 3;
        pos = (pos + 3) % 3;
        return mPages.get(pos);
    }

    private int getPageOffsetX(int pageIndex) {
        // Each page advances by the view width plus the gap, e.g. width 480 and page 2 give 980.
        return (getWidth() + mPageOffset) * pageIndex;
    }

    @Override
    public void computeScroll() {
        // True while the 400 ms settle runs; each frame jumps to the interpolated x and requests
        // another frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children first get a plain side-by-side layout from their measured widths, and the three
        // layoutPage calls below then override it with the page positions around mCurScreen.
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        layoutPage(mCurScreen - 1);
        layoutPage(mCurScreen);
        layoutPage(mCurScreen + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0, len = getChildCount(); i < len; i++) {
            // Each slot is measured with the group's own specs, so it can take the full width.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Offsets depend on the width, so after a resize the scroll jumps straight to the current
        // page's new offset without animation.
        scrollTo(getPageOffsetX(mCurScreen), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Obtained on the first event of a gesture and recycled on ACTION_UP.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * If being flinged and user touches, stop the fling. isFinished
                 * will be false if being flinged.
                 */
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // 记录按下时的坐标
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:

                // Positive when the finger moves left, which scrolls the strip toward later pages;
                // moves are not bounded here.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                scrollBy(deltaX, 0);

                break;

            case MotionEvent.ACTION_UP:

                int velocityX = 0;

                // 计算手抬起时的速度

                float fVelocityX = 0.0f;
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Units of 1000 give pixels per second; a positive x velocity means the finger was
                // moving right.
                velocityTracker.computeCurrentVelocity(1000);
                fVelocityX = velocityTracker.getXVelocity();
                velocityX = (int) fVelocityX;

                // Releases faster than 300 pixels per second step one page; slower ones snap back
                // to the current page.
                if (velocityX > 300) {
                    //滚向上一屏
                    if (mCurScreen > 0) {
                        mCurScreen--;
                        // Stepping back from screen 3 to 2 gives page 1 slot 1, the slot that had
                        // held page 4.
                        bindPage(mCurScreen - 1);
                        releasePage(mCurScreen - 1);
                        layoutPage(mCurScreen - 1);
                        
                    }
                    // At the first page a fast swipe just snaps back to the current offset.
                    scrollToScreen(mCurScreen);

                } else if (velocityX < -300) {
                    if (mCurScreen < mPageNum - 1) {
                    
                        // Stepping forward from screen 2 to 3 gives page 4 slot 1, the slot that
                        // had held page 1.
                        mCurScreen++;
                        bindPage(mCurScreen + 1);
                        releasePage(mCurScreen + 1);
                        layoutPage(mCurScreen + 1);
                    }
                    //滚向下一屏
                    scrollToScreen(mCurScreen);

                } else {
                    scrollToScreen(mCurScreen);
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                offX = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                offX = 0;
                break;
            default:
                break;
        }

        return true;
    }

}
