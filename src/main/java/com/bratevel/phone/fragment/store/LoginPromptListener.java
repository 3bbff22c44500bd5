package com.bratevel.phone.fragment.store;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

/**
 * Confirm action of the login prompt shown before posting a comment.
 */
final class LoginPromptListener extends ConfirmCallback {
	LoginPromptListener(CommentFragment commentFragment) {
		fragment = commentFragment;
	}

	@Override
	public final void onConfirm() {
		// Confirm only calls requestLogin on the fragment; the comment text stays in the box.
		fragment.requestLogin();
	}

	final CommentFragment fragment;
}
