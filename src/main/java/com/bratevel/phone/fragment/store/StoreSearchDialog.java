/*
 * Search dialog for the store home that passes each entered word to StoreHomeFragment.openSearch.
 */
package com.bratevel.phone.fragment.store;

import android.app.Activity;

import com.bratevel.phone.util.SearchDialog;

final class StoreSearchDialog extends SearchDialog {
    final StoreHomeFragment owner;

    StoreSearchDialog(StoreHomeFragment fragment, Activity activity) {
        super(activity, 1);
        this.owner = fragment;
    }

    @Override
    protected final void onSearch(String word) {
        owner.openSearch(word);
    }
}
