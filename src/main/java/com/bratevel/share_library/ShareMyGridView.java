/*
 * GridView that grows to the full height of all its rows instead of scrolling within a limited
 * height.
 */
package com.bratevel.share_library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShareMyGridView extends GridView {
	public ShareMyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ShareMyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // A huge AT_MOST height lets the grid measure every row. Shifting by 2 keeps the value
        // inside the bits MeasureSpec leaves for size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  

        super.onMeasure(widthMeasureSpec, expandSpec);  
    }
}
