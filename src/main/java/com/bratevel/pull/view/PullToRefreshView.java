/*
 * RelativeLayout that lets the user drag its scrollable child down to reveal a RefreshHeadView and
 * start a refresh, and that relays load-more requests from a LoadMoreView child. onFinishInflate
 * sorts the children into the head view and the target and wires up the callbacks.
 * dispatchTouchEvent moves the target with offsetTopAndBottom while shouldStartPull allows it. On
 * release the target either settles at headHeight, with RefreshRunnable then starting the refresh,
 * or springs back to 0; computeScroll applies the Scroller animation frame by frame. The
 * loadingMore flag blocks pulls, and the refreshing flag blocks load-more.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * This is the main container class that houses a scrollable child container.  
 * It also houses the pull to refresh, pull to load more.
 */
public  class PullToRefreshView extends RelativeLayout 
implements LoadMoreListener{
	
	private View 	 targetView;
	private Scroller scroller;
	private float    lastY;
	private float    downX,downY;
	/**
	 * The target's top after the last move or animation frame; up and cancel compare it with
	 * headHeight to choose between refreshing and springing back.
	 */
	private int      currentTop;
	private int      touchSlop;
	
	/**
	 * Zero until HeaderHeightListener writes the measured header height after the first layout; it
	 * is package-visible so that listener can set it.
	 */
	int 			 headHeight = 0;  
	
	RefreshHeadView  headView;
	
	RefreshCallback  refreshListener;
	RefreshHeader   headerCallback;
	
	private LoadMoreView loadMoreView;
	
	/**
	 * Set only when a refresh listener received onRefresh; resetPosition clears it when it
	 * animates the target back.
	 */
	boolean          refreshing  = false;
	private boolean  loadingMore = false;
	/**
	 * While true, dispatchTouchEvent returns without passing the event on, so the target doesn't
	 * scroll its own content while it is being dragged.
	 */
	private boolean  consumedTouch = false;
	
	public PullToRefreshView(Context context) {
		this(context,null);
	}
	public PullToRefreshView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		scroller = new Scroller(ctx);
		touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
		setWillNotDraw(false);
	}
	private void notifyHeaderState(int state){
		if(this.headerCallback != null){
			this.headerCallback.setState(state);
		}
	}
	private void notifyHeaderScroll(int currentTop,int headHeight){
		if(this.headerCallback != null){
			this.headerCallback.onPullScroll(currentTop, headHeight);
		}
	}
	
	/**
	 * The checks run in order: no pull during a load-more; a target that is already pulled down
	 * keeps the pull in either direction; otherwise the gesture since the touch-down must be
	 * mainly vertical, downward, beyond touch slop, and start with the target at its content top.
	 * On ACTION_DOWN all offsets are zero, so this returns true only for a target still pulled
	 * down.
	 */
	private boolean shouldStartPull(MotionEvent ev) {
		int offsetY = (int) (ev.getY() - downY);
		int offsetX = (int) Math.abs(downX - ev.getX());
		int offsetYAbs = (int) Math.abs(downY - ev.getY());
		if (loadingMore) {
			return false;
		}
		if (isTargetPulledDown()) {
			return true;
		}
		if (offsetX > offsetYAbs) {
			return false;
		}
		if (offsetY <= 0) {
			return false;
		}
		if (offsetYAbs <= offsetX || offsetYAbs <= touchSlop) {
			return false;
		}
		boolean isAtTop = false;
		if (targetView instanceof AbsListView) {
			AbsListView absListView = (AbsListView) targetView;
			// A list with no adapter or an empty adapter counts as at top, so it can still be
			// pulled to refresh.
			if (absListView.getAdapter() == null || absListView.getAdapter().isEmpty()) {
				isAtTop = true;
			} else {
				if (absListView.getFirstVisiblePosition() <= 1) {
					View firstView = absListView.getChildAt(0);
					isAtTop = firstView != null && firstView.getTop() >= absListView.getTop();
				}
			}
		}else if(targetView instanceof MyRecyclerView){
			MyRecyclerView recycler = (MyRecyclerView)targetView;
			isAtTop = recycler.isAtTop();
		}else {
			// Any other child counts as at top when it has no vertical scroll.
			isAtTop = targetView.getScrollY() == 0;
		}
		if (isAtTop) {
			return true;
		}
		return false;
	}
	
	
	void onStartRefresh() {
		// The header spinner starts even without a refresh listener, but refreshing becomes true
		// only when onRefresh was delivered.
		if (!refreshing) {
			if(headerCallback != null){
				headerCallback.setRefreshing(true);
			}
			if(refreshListener != null){
				refreshListener.onRefresh();
				refreshing = true;
			}
			notifyHeaderState(RefreshHeader.STATE_LOADING);
		}
	}
	
	private boolean isTargetPulledDown() {
		int top = targetView.getTop();
		int bottom = targetView.getBottom();
		// Pulled down means the target's top has moved below 0 and its bottom past this view's
		// height, which happens when offsetTopAndBottom shifts it down.
		if (top > 0 && bottom > getHeight()) { 
			return true;
		}
		return false;
	}
	
	/**
	 * 重新定位该类的子View
	 */
	private void resetPosition() {
		int top = targetView.getTop();
		// Animates the target from its current top back to 0 over 400 ms, with computeScroll
		// applying each frame; a negative top is left as it is.
		if(top >= 0){
			scroller.startScroll(0, top, 0, 0 - top,400);
			postInvalidate();
			refreshing =  false;
		}
	}
	
	
	/**
	 * 停止刷新
	 */
	public final void stopRefresh() {
		notifyHeaderState(RefreshHeader.STATE_NORMAL);
		if(headerCallback != null){
			headerCallback.setRefreshing(false);
		}
		resetPosition();
	}
	/**
	 * 监听刷新事件
	 * @param listener
	 */
	public final void setRefreshListener(RefreshCallback listener) {
		this.refreshListener = listener;
	}
	
	
	@Override
	public final void onLoadMore(String nextPageUrl) {
		// Ignored during a refresh or an unfinished load-more. The child is disarmed first, so its
		// repeated scroll callbacks stop before the app is called.
		if (!refreshing && !loadingMore) {
			if (loadMoreView != null) {
				loadMoreView.finishLoading();
			}
			
			if (refreshListener != null) {
				refreshListener.onLoadMore(nextPageUrl);
			}
			// Stays true until finishLoadMore, blocking further load-more requests and pull
			// gestures.
			loadingMore = true;
		}

	}
	public final void animateToHeadHeight(){
		int top = targetView.getTop();
		if(top != headHeight){
			// With top 300 and headHeight 200, dy is -100, so the target animates up to rest at
			// the header height.
			int dy = headHeight - top;
			scroller.startScroll(0, top, 0, dy,400);
			postInvalidate();
		}
		// Refresh starts 450 ms later, just after the 400 ms settle animation (if one was needed).
		postDelayed(new RefreshRunnable(this), 450);
	}
	/**
	 * 完成本次LoadMore事件
	 * @param nextPageUrl
	 */
	public final void finishLoadMore(String nextPageUrl) {
		// The child decides from the URL whether to arm again; for the ListView and GridView
		// children an empty URL ends paging.
		loadingMore = false;
		if (loadMoreView != null) {
			loadMoreView.setNextPageUrl(nextPageUrl);
		}
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		if(scroller.computeScrollOffset()){
			int currY = scroller.getCurrY();
			int top = targetView.getTop();
			// offsetTopAndBottom is relative, so the target moves by the difference between the
			// scroller's position and its current top.
			targetView.offsetTopAndBottom(currY - top);
			currentTop = targetView.getTop();
			// Header scroll updates are skipped at the end points 0 and headHeight, and they
			// report the top from before this frame's move.
			if(currentTop != 0 && currentTop != headHeight){
				notifyHeaderScroll(top, headHeight);
			}
			// Frames keep being requested until the scroller reports that it has finished.
			postInvalidate();
		}
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any settle animation, so the finger takes over the target at its
			// current top.
			if(!scroller.isFinished()){
				scroller.abortAnimation();
			}
			downX = ev.getX();
			downY = ev.getY();
			lastY = ev.getY();
			if (shouldStartPull(ev)) {
				consumedTouch = true;
			}else{
				consumedTouch = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(isTargetPulledDown()){
				// A release at or beyond the header height settles at headHeight and then
				// refreshes; a shorter pull springs back with no refresh.
				if(currentTop >= headHeight){
					animateToHeadHeight();
				}else{
					resetPosition();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float currentY = ev.getY();
			// A per-move delta from lastY, whereas shouldStartPull measures the total from downY.
			int offsetY = (int) (currentY - lastY);
			lastY = currentY;
			if (shouldStartPull(ev)) {
				// A 10 px drag down moves the target 6 px, and a 10 px drag up moves it 14 px, so
				// pushing back closes the pull faster.
				int target = 0;
				if(offsetY > 0){ // 随着向下的拖动，减慢目标view的移动速度
					target = (int) (offsetY *0.6f);
				}else{ // 随着向上的拖动，加速目标view的移动速度
					target = (int) (offsetY *1.4f);
				}
				int top = targetView.getTop();
				// Keeps the target from going above its resting top of 0: with top 5 and a step of
				// -14, the step becomes -5.
				if(top + target < 0){
					target = - top;
				}
				targetView.offsetTopAndBottom(target);
				currentTop = targetView.getTop();
				notifyHeaderScroll(top, headHeight);
				
				// Unless the header is LOADING, the pull ratio picks NORMAL below headHeight and
				// RELEASE at or above it; with headHeight 200, a top of 150 gives 0.75, which is
				// NORMAL.
				int state = headerCallback!=null?headerCallback.getState():-1;
				if(state != RefreshHeader.STATE_LOADING){
					 float progress = currentTop*1.0f/headHeight;
					notifyHeaderState((progress < 1.0f)?RefreshHeader.STATE_NORMAL
							:RefreshHeader.STATE_RELEASE);
				}
				consumedTouch = true;
				if (consumedTouch) {
					// Once the target is dragged back to 0, the pull ends and downY is reset here,
					// so later moves are measured from this point and the child can scroll its
					// content again.
					if(currentTop==0){
						consumedTouch = false;
						downY = ev.getY();
					}
				}
			}else{
				consumedTouch = false;
			}
			break;
		}
		// Consumed events stop here; all other events reach the children, including the target, in
		// the usual way.
		return consumedTouch?consumedTouch:super.dispatchTouchEvent(ev);
	}
	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int childCount = getChildCount();
		// Every child that is not a RefreshHeadView becomes the target, so with several such
		// children the last one wins.
		for(int i = 0;i<childCount;i++){
			View childView = getChildAt(i);
			if(childView instanceof RefreshHeadView){
				headView = (RefreshHeadView)childView;
			}else{
				targetView = childView;
			}
		}
		if(targetView == null || headView == null){
			new Throwable("mTarget  , mRefreshHeadView ,mRefreshFootView don't null");
		}
		// headHeight is filled in after layout and stays 0 until then.
		headView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
		headerCallback = headView;
		// Only a LoadMoreView child gets this view as its listener; other children never produce
		// load-more calls.
		if(targetView instanceof LoadMoreView){
			loadMoreView = (LoadMoreView)targetView;
			loadMoreView.setLoadMoreListener(this);
		}
	}
	
}
