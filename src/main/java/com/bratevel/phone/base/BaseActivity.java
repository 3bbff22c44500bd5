/*
 * Base Activity that hides the soft keyboard when a touch lands outside the focused input. It
 * wraps every layout set by resource id in a white-background root kept in contentView, and stores
 * itself in the public activity field during onCreate.
 */
package com.bratevel.phone.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.InputUtil;

public class BaseActivity extends Activity {
	public Activity activity;
	protected View contentView;

	/**
	 * 初始化界面
	 */
	public final void initLayout() {
		contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_folder, null);
		setContentView(contentView);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only the first touch of a gesture is checked, and the event still goes on to normal
		// dispatch afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (InputUtil.shouldHideInput(v, event)) {
				InputUtil.hideInput(this, v);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
	}

	@Override
	public void setContentView(int layoutResId) {
		contentView= LayoutInflater.from(this).inflate(layoutResId, null);
		contentView.setBackgroundColor(Color.WHITE);
		setContentView(contentView);
	}

}
