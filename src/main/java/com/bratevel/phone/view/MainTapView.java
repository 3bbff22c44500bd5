package com.bratevel.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

/**
 * A tab of the main screen: red while checked, grey otherwise.
 */
public class MainTapView extends TextView {
	public MainTapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChecked(false);
	}

	public final void setChecked(boolean checked) {
		setSelected(checked);
		setTextColor(getResources().getColor(checked ? R.color.red : R.color.ui_gray));
	}
}
