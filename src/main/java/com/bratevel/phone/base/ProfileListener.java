package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;
import com.bratevel.phone.fragment.user.AboutUsFragment;

/**
 * Profile callback: back pops the host, stop opens the settings item, destroy opens About Us.
 */
final class ProfileListener extends BaseListener {
	private final FragmentStackFragment host;

	ProfileListener(FragmentStackFragment host) {
		this.host = host;
	}

	@Override
	public final void onBack() {
		host.onBackPressed();
	}

	@Override
	public final void onStop() {
		host.pushFragment(host.createSettingsItemFragment());
	}
	
	@Override
	public final void onDestroy() {
		AboutUsFragment f = new AboutUsFragment();
		// About Us gets a back-only callback so leaving it pops just this page.
		f.setCallback(new SearchBackListener(host));
		host.pushFragment(f);
	}
}
