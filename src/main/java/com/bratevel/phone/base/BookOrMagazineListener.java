/*
 * Sends back events to the host and opens detail pages on the same host stack, passing on the
 * forward flag given at construction.
 */
package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;

final class BookOrMagazineListener extends BaseListener {
	private final boolean forward;
	private final FragmentStackFragment host;
	
	BookOrMagazineListener(FragmentStackFragment host, boolean forward) {
		this.host = host;
		this.forward = forward;
	}

	@Override
	public final void onBack() {
		host.onBackPressed();
	}
	
	@Override
	public final void onOpenDetail(String type, String id) {
		// Only an exact "book" opens book detail; every other type falls through to the magazine
		// page.
		if (type.equals("book")) {
			host.pushFragment(host.createBookDetailFragment(id, forward));
		} else {
			host.pushFragment(host.createMagazineFragment(id, forward));
		}
	}
}
