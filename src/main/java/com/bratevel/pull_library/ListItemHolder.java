/*
 * View holder that MainListAdapter and MainGridAdapter keep in a row's tag, caching the row's
 * TextView and its footer line.
 */
package com.bratevel.pull_library;

import android.view.View;
import android.widget.TextView;

final class ListItemHolder {
	TextView textView;
	View footerView;
	final MainActivity activity;
	
	ListItemHolder(MainActivity activity)
	{
		this.activity=activity;
	}

}
