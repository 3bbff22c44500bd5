/*
 * Back-only callback that MagazineNavListener gives the article page; back goes to the host's
 * onBackPressed.
 */
package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;

final class BackNavListener extends BaseListener {
	private final FragmentStackFragment host;

	BackNavListener(FragmentStackFragment host) {
		this.host = host;
	}

	@Override
	public final void onBack() {
		host.onBackPressed();
	}
}
