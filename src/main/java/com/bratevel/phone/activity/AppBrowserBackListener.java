/*
 * Closes the in-app browser activity when the title bar's left icon is clicked; clicks from views
 * with any other id are ignored.
 */
package com.bratevel.phone.activity;

import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

/**
 * 处理返回事件
 * 
 */
final class AppBrowserBackListener implements View.OnClickListener {
	final AppBrowserActivity activity;

	AppBrowserBackListener(AppBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
