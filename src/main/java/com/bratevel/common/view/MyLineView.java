/*
 * Plain view used as a divider line, coloured with the night or day line colour by the reader
 * preference. Only the XML constructor applies the colour, so one built in code keeps the default
 * background.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.UserInfoPrefs;

public class MyLineView extends View {
	public MyLineView(Context context) {
		super(context);
	}

	public MyLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (UserInfoPrefs.isReadModel(context)) {
			setBackgroundColor(getResources().getColor(R.color.read_nigh_line));
		} else {
			setBackgroundColor(getResources().getColor(R.color.read_day_line));
		}
	}
}
