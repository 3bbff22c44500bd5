/*
 * Passes onOpenDetail requests from StoreFragment on to PersonCenterFragment.openDetail with the
 * same type and id.
 */
package com.bratevel.phone.fragment.user;

import com.bratevel.phone.listener.BaseListener;

/**
 * 回调
 */
final class PersonCallback extends BaseListener {
	final PersonCenterFragment fragment;

	PersonCallback(PersonCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOpenDetail(String type, String id) {
		fragment.openDetail(type, id);

	}
}
