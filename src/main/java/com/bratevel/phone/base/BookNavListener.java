package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;

/**
 * Like the magazine listener, but comments open the list tagged "book" instead of "mag".
 */
final class BookNavListener extends BaseListener {
	private final boolean forward;
	private final FragmentStackFragment host;
	
	BookNavListener(FragmentStackFragment host, boolean forward) {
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

	@Override
	public final void onOpenComments(String bookId){
		// Same call as the magazine variant; only the "book" type tag differs.
		host.pushFragment(host.createCommentFragment("book", bookId, forward));
	}
}
