/*
 * FragmentActivity base with the same two behaviours as BaseActivity: a touch-down outside the
 * focused input hides the soft keyboard, and layouts set by resource id are inflated into
 * contentView with a white background.
 */
package com.bratevel.phone.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.bratevel.phone.util.InputUtil;

public class BaseFActivity extends FragmentActivity {
	protected View contentView;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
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
	}

	@Override
	public void setContentView(int layoutResId) {
		// Passing the inflated view on keeps contentView as the exact root that is shown.
		contentView= LayoutInflater.from(this).inflate(layoutResId, null);
		contentView.setBackgroundColor(Color.WHITE);
		setContentView(contentView);
	}
	
	

}
