package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;

/**
 * Back pops the host; a login request pushes a login page built with the stored forward flag.
 */
final class CommentListener extends BaseListener {
	/**
	 * Passed unchanged to createLoginFragment on every login request and fixed at construction.
	 */
	private final boolean forward;
	private final FragmentStackFragment host;

	CommentListener(FragmentStackFragment host, boolean forward) {
		this.host = host;
		this.forward = forward;
	}

	@Override
	public final void onBack() {
		host.onBackPressed();
	}

	@Override
	public final void onLoginRequest() {
		host.pushFragment(host.createLoginFragment(forward));
	}
}
