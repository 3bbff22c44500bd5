/*
 * Reacts to the order popup closing by posting a PopupDismissRunnable on the fragment's handler
 * with a 500 ms delay, instead of clearing the showing flag at once.
 */
package com.bratevel.phone.fragment.bookself;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final BookselfFragment fragment;

	PopupDismissListener(BookselfFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss()
	{
		this.fragment.handler.postDelayed(new PopupDismissRunnable(this), 500L);
	}
}
