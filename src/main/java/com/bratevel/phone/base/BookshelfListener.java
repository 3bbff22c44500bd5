/*
 * Opens the bookshelf search page: the keyword travels to SearchFragment under the argument key
 * "key", and the page is pushed on the host.
 */
package com.bratevel.phone.base;

import android.os.Bundle;

import com.bratevel.phone.listener.BaseListener;
import com.bratevel.phone.fragment.bookself.SearchFragment;

final class BookshelfListener extends BaseListener {
    private final FragmentStackFragment host;

    BookshelfListener(FragmentStackFragment host) {
        this.host = host;
    }

    @Override
    public final void onOpenSearch(String keyword) {
        SearchFragment searchFragment = new SearchFragment();
        // The search page gets its own back-only callback, so leaving it goes through the host's
        // onBackPressed.
        searchFragment.setCallback(new ShelfSearchBackListener(host));
        Bundle args = new Bundle();
        args.putString("key", keyword);
        searchFragment.setArguments(args);
        host.pushFragment(searchFragment);
    }
}
