/*
 * The bookshelf tab: a FragmentStackFragment whose root page is a BookselfFragment wired to a
 * BookshelfListener and placed in fr_bookself_content_rl. Each time its view is created, the stack
 * is dropped and a freshly built root page is put in.
 */
package com.bratevel.phone.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.fragment.bookself.BookselfFragment;

public final class BookshelfPage extends FragmentStackFragment {
	private Fragment bookshelfFragment;

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		replaceFragment(createContentFragment(true));
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hide and show are passed on to the page on top of the stack, or to the root page when
		// the stack is empty.
		getCurrentFragment().onHiddenChanged(hidden);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final Fragment createContentFragment(boolean recreate) {
		if (this.bookshelfFragment == null || recreate) {
			BookselfFragment fragment = new BookselfFragment();
			fragment.setCallback(new BookshelfListener(this));
			this.bookshelfFragment = fragment;
		}

		return this.bookshelfFragment;
	}

	@Override
	public final View createView() {
		return this.inflater.inflate(R.layout.fragment_base_booksefl, null);
	}

	@Override
	public final int getContainerId() {
		return R.id.fr_bookself_content_rl;
	}
}
