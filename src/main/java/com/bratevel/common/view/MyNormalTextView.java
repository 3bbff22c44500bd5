/*
 * TextView that sets the shared regular typeface from BaseApplication in each of its three
 * constructors. The typeface applies whether the view is built in code or inflated from XML, with
 * or without a style.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratevel.phone.base.BaseApplication;

public class MyNormalTextView extends TextView {
	public MyNormalTextView(Context context) {
		super(context);
		getContext();
		setTypeface(BaseApplication.getRegularTypeface());
	}

	public MyNormalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getContext();
		setTypeface(BaseApplication.getRegularTypeface());
	}

	public MyNormalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getContext();
		setTypeface(BaseApplication.getRegularTypeface());
	}
}
