/*
 * Callback for the category sub-list that RecommendListener opens: back returns through the host,
 * and detail and search events push new pages on it.
 */
package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;

final class CategoryListener extends BaseListener {
	private final boolean forward;
	private final FragmentStackFragment host;

	CategoryListener(FragmentStackFragment host) {
		this.host = host;
		// Pages opened from a category are always built with forward false.
		this.forward = false;
	}

	@Override
	public final void onBack() {
		host.onBackPressed();
	}

	@Override
	public final void onOpenDetail(String type, String id) {
		// The test here is for "magazine", so any other type, "book" included, opens book detail.
		BaseFragment f = type.equals("magazine") ? host.createMagazineFragment(id, forward) : host.createBookDetailFragment(id, forward);
		host.pushFragment(f);
	}

	@Override
	public final void onOpenSearch(String key){
		host.pushFragment(host.createSearchResultFragment(key, forward));
	}
}
