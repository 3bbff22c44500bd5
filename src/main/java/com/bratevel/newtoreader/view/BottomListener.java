/*
 * Callback for bottom menu taps and for double taps on the reading scroll view.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

public interface BottomListener {//底部

	void onViewClick(View view);

	void onDoubleTap();
}
