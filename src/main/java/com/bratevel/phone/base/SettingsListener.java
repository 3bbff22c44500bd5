package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;
import com.bratevel.phone.fragment.user.AboutUsFragment;

/**
 * Settings callback: back pops the host, rating opens the rating page, about opens About Us.
 */
final class SettingsListener extends BaseListener {
	private final FragmentStackFragment host;

	SettingsListener(FragmentStackFragment host) {
		this.host = host;
	}

	@Override
	public final void onBack() {
		host.onBackPressed();
	}

	@Override
	public final void onOpenRating() {
		// The host builds the rating page, unlike About Us, which is created here with its own
		// callback.
		host.pushFragment(host.createRatingFragment());
	}
	
	@Override
	public final void onOpenAbout() {
		AboutUsFragment f = new AboutUsFragment();
		// About Us gets a back-only callback so leaving it pops just this page.
		f.setCallback(new AboutBackListener(host));
		host.pushFragment(f);
	}
}
