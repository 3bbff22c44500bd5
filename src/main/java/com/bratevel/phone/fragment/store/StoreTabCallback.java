package com.bratevel.phone.fragment.store;

import com.bratevel.phone.listener.BaseListener;

/**
 * Sends category events from the category page to the store home, keeping all three strings.
 */
final class StoreTabCallback extends BaseListener {
    final StoreHomeFragment owner;

    StoreTabCallback(StoreHomeFragment storeHomeFragment) {
        super();
        this.owner = storeHomeFragment;
    }

    @Override
    public final void onOpenCategory(String categoryName, String type, String categoryId) {
        owner.openCategory(categoryName, type, categoryId);
    }
}
