package com.bratevel.phone.fragment.store;

import com.bratevel.phone.listener.BaseListener;

/**
 * Sends results, detail requests and warnings from the recommend page up to the store home.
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
    public final void onOpenMore(String type, String name, String id) {
        owner.openMore(type, name, id);
    }

    @Override
    public final void onWarning(String title, String body) {
        owner.postEvent(title, body);
    }
}
