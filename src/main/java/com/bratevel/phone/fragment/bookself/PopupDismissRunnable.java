/*
 * Clears the fragment's orderPopupShowing flag once the delay after dismissal has passed, so the
 * next title tap builds a new popup.
 */
package com.bratevel.phone.fragment.bookself;

final class PopupDismissRunnable implements Runnable
{
	final PopupDismissListener listener;

	PopupDismissRunnable(PopupDismissListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		this.listener.fragment.orderPopupShowing = false;
	}
}
