package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;

/**
 * Register callback whose registered event either rebuilds the content page or steps back two pages.
 */
final class RegisterListener extends BaseListener {
	/**
	 * The same flag the login page was given; it chooses between replacing content and popping two
	 * pages.
	 */
	private final boolean forward;
	private final FragmentStackFragment host;

	RegisterListener(FragmentStackFragment host, boolean forward) {
		this.host = host;
		this.forward = forward;
	}

	@Override
	public final void onBack() {
		host.onBackPressed();
	}

	@Override
	public final void onRegistered() {
		if (forward) {
			// Forward: the root content page is rebuilt with force and replaces the current one.
			host.replaceFragment(host.createContentFragment(true));
		} else {
			// Two pops leave this page and the page beneath it.
			host.onBackPressed();
			host.onBackPressed();
		}
	}
}
