/*
 * Callback for taps inside the article body, passing the view and a string taken from the tapped
 * link.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

public interface ContentListener{//正文内容的点击回调

	void onClick(View view, String url);
}
