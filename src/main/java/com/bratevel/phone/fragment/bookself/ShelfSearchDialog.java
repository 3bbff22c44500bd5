/*
 * Search dialog for the bookshelf page that passes the entered text to the fragment's openSearch.
 */
package com.bratevel.phone.fragment.bookself;

import android.app.Activity;

import com.bratevel.phone.util.SearchDialog;

final class ShelfSearchDialog extends SearchDialog
{
	final BookselfFragment fragment;

	ShelfSearchDialog(BookselfFragment fragment, Activity activity)
	{
		super(activity, 0);
		this.fragment = fragment;
	}

	@Override
	protected final void onSearch(String text)
	{
		this.fragment.openSearch(text);
	}
}
