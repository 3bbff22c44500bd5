package com.bratevel.phone.fragment.store;

import com.bratevel.phone.listener.BaseListener;

/**
 * Sends detail, more-list and link events from the recommend page up to the store home.
 */
final class StoreCallback extends BaseListener {
    final StoreHomeFragment owner;

    StoreCallback(StoreHomeFragment storeHomeFragment) {
        super();
        this.owner = storeHomeFragment;
    }

    @Override
    public final void onOpenDetail(String type, String id) {
        owner.openDetail(type, id);
    }

    @Override
    public final void onOpenMore(String name, String moreUrl, String issueType) {
        owner.openMore(name, moreUrl, issueType);
    }

    @Override
    public final void onOpenLink(String title, String url) {
        owner.openLink(title, url);
    }
}
