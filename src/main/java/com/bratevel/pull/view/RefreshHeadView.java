/*
 * Pull-to-refresh header that shows a status line and a RingView, driven by PullToRefreshView
 * through the RefreshHeader calls. setState changes the text only when the state actually differs.
 * onPullScroll grows and fills the ring as the pull distance increases. setRefreshing either
 * starts the ring spinning or resets both the ring and the stored state.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.pull_library.ViewIds;

public class RefreshHeadView extends LinearLayout implements RefreshHeader {
	
	private TextView  statusText;
	private RingView ringView;
	
	@SuppressWarnings("unused")
	private View	  contentView;
	/**
	 * -1 matches none of the constants, so the first setState after construction or after
	 * setRefreshing(false) always updates the text.
	 */
	private int state = -1;
	public RefreshHeadView(Context context) {
		super(context);
	}
	public RefreshHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final int getState() {
		return state;
	}
	@Override
	public final void setState(int state) {
		if(this.state != state){
			Log.w("mg", "text...." + state);
			if(state == STATE_LOADING){
				statusText.setText("正在加载中");
			}else if(state == STATE_RELEASE){
				statusText.setText("松开后刷新");
			}else {
				// STATE_NORMAL and any unknown value land here, and only this branch stops the
				// spin.
				ringView.stopSpin();
				statusText.setText("下拉刷新");
			}
			this.state = state;
		}
	}
	
	@Override
	public final void onPullScroll(int currentTop, int headerHeight) {
		// A position equal to the header height is ignored, as is every position while the state
		// is LOADING.
		if(currentTop != headerHeight){
			if(state != STATE_LOADING){
				Log.e("msg", "currState:  "+state );
				// The pulled share of the header height, capped at 1: currentTop 50 with
				// headerHeight 200 gives 0.25, so the ring scales to a quarter and its progress
				// becomes 0.75.
				float fraction = Math.min(currentTop*1.0f/headerHeight,1.0f);
				ringView.setPullProgress(1.0f-fraction);
				ringView.setScaleX(fraction);
				ringView.setScaleY(fraction);
			}
		}
	}
	@Override
	public final void setRefreshing(boolean refreshing) {
		if(refreshing){
			ringView.setPullProgress(1.0f);
			ringView.startSpin();
		}else{ // reset spin
			// Resetting to -1 lets the next setState take effect even if it repeats the value from
			// before the refresh.
			state = -1;
			ringView.resetSpin();
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Looked up once here; setState, onPullScroll and setRefreshing use these views without
		// null checks.
		statusText = (TextView)findViewById(ViewIds.statusText);
		ringView = (RingView)findViewById(ViewIds.ringView);
		contentView = findViewById(ViewIds.contentView);
	}
	
	
	
}
