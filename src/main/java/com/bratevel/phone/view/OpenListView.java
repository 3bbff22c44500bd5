package com.bratevel.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that takes the full height of its rows, so it can sit in a popup or a scrolling parent.
 */
public class OpenListView extends ListView {
	public OpenListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
