/*
 * The bookstore tab: a FragmentStackFragment whose root page is a StoreHomeFragment listening
 * through a RecommendListener. The root is shown in fr_bookstore_content_rl and rebuilt from
 * scratch whenever the tab's view is created.
 */
package com.bratevel.phone.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.fragment.store.StoreHomeFragment;

public final class BookstorePage extends FragmentStackFragment {
	private Fragment bookstoreFragment;

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		this.replaceFragment(this.createContentFragment(true));
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.getCurrentFragment().onHiddenChanged(hidden);
	}

	@Override
	public final Fragment createContentFragment(boolean recreate) {
		// recreate true always builds a new page; false reuses the cached one and builds it only
		// the first time.
		if (this.bookstoreFragment == null || recreate) {
			StoreHomeFragment fragment = new StoreHomeFragment();
			fragment.setCallback(new RecommendListener(this));
			this.bookstoreFragment = fragment;
		}

		return this.bookstoreFragment;
	}

	@Override
	public final View createView() {
		return this.inflater.inflate(R.layout.fragment_base_bookstore, null);
	}

	@Override
	public final int getContainerId() {
		return R.id.fr_bookstore_content_rl;
	}
}
