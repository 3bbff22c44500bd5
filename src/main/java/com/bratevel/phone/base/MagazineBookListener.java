/*
 * Callback for the "more" list that RecommendListener opens: back goes through the host, and
 * detail events push a book or magazine page with forward false.
 */
package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;

final class MagazineBookListener extends BaseListener {
	private final boolean forward;
	private final FragmentStackFragment host;

	MagazineBookListener(FragmentStackFragment host) {
		this.host = host;
		this.forward = false;
	}

	@Override
	public final void onBack() {
		host.onBackPressed();
	}

	@Override
	public final void onOpenDetail(String type, String id) {
		// Any type other than "magazine" opens book detail.
		BaseFragment f = type.equals("magazine") ? host.createMagazineFragment(id, forward) : host.createBookDetailFragment(id, forward);
		host.pushFragment(f);
	}
}
