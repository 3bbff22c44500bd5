/*
 * Sends clicks from the title bar's left icon to the browser fragment's back handling; clicks from
 * any other view do nothing.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

final class BrowserBackClickListener implements View.OnClickListener {
	BrowserBackClickListener(AppBrowserFragment appbrowserfragment) {
		fragment = appbrowserfragment;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
			fragment.onBack();
			break;
		}
	}

	final AppBrowserFragment fragment;
}
