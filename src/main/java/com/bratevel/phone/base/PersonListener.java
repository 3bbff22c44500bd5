/*
 * Pushes settings and detail pages onto the host stack, and handles a login request by replacing
 * the host's content instead of pushing.
 */
package com.bratevel.phone.base;

import com.bratevel.phone.listener.BaseListener;
import com.bratevel.phone.util.UserInfoPrefs;

/**
 * Callback for the personal centre; a login request logs the user out and rebuilds the page.
 */
final class PersonListener extends BaseListener {
    private final FragmentStackFragment host;

    PersonListener(FragmentStackFragment host) {
        this.host = host;
    }

    @Override
    public final void onOpenSettings() {
        host.pushFragment(host.createSettingsFragment());
    }

    @Override
    public final void onLoginRequest() {
        // User info is cleared before the rebuild, and force true makes createContentFragment
        // build a new page instead of returning the cached one.
        UserInfoPrefs.clearUserInfo(host.activity);
        host.replaceFragment(host.createContentFragment(true));
    }

    @Override
    public final void onOpenDetail(String type, String id) {
        // An exact "book" opens book detail; any other type opens a magazine page, both with
        // forward false.
        BaseFragment f = type.equals("book") ? host.createBookDetailFragment(id, false) : host.createMagazineFragment(id, false);
        host.pushFragment(f);
    }
}
