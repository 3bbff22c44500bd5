/*
 * Handles the login page's events inside a FragmentStackFragment. Back and settings go through the
 * owner's stack, and register pushes a RegisterFragment carrying the same forward flag. What
 * happens after a successful login depends on forward.
 */
package com.bratevel.phone.base;

import com.bratevel.phone.fragment.user.RegisterFragment;
import com.bratevel.phone.listener.BaseListener;

final class LoginListener extends BaseListener {
    final FragmentStackFragment owner;
    final boolean forward;

    LoginListener(FragmentStackFragment owner, boolean forward) {
        this.owner = owner;
        this.forward = forward;
    }

    @Override
    public final void onBack() {
        owner.onBackPressed();
    }

    @Override
    public final void onOpenRegister(String message) {
        super.onOpenRegister(message);
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setCallback(new RegisterListener(owner, forward));
        owner.pushFragment(registerFragment);
    }

    @Override
    public final void onOpenSettings() {
        owner.pushFragment(owner.createSettingsFragment());
    }

    @Override
    public final void onLoggedIn() {
        // With forward set, the whole stack is replaced by a freshly built root page; without it,
        // the login page is popped back to the page beneath.
        if (forward) {
            owner.replaceFragment(owner.createContentFragment(true));
        } else {
            owner.onBackPressed();
        }
    }
}
