package com.bratevel.phone.base;

import com.bratevel.phone.fragment.user.RegisterFragment;
import com.bratevel.phone.listener.BaseListener;

final class LoginListener extends BaseListener {
    final FragmentStackFragment owner;
    final boolean flag;

    LoginListener(FragmentStackFragment ownerFragment, boolean flagValue) {
        owner = ownerFragment;
        flag = flagValue;
    }

    @Override
    public final void onBack() {
        owner.onBackPressed();
    }

    @Override
    public final void onOpenRegister(String message) {
        super.onOpenRegister(message);
        FragmentStackFragment owner1 = owner;
        FragmentStackFragment owner2 = owner;
        boolean flagValue = flag;
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setCallback(new RegisterListener(owner2, flagValue));
        owner1.pushFragment(registerFragment);
    }

    @Override
    public final void onOpenSettings() {
        owner.pushFragment(owner.createSettingsFragment());
    }

    @Override
    public final void onLoggedIn() {
        if (flag) {
            owner.replaceFragment(owner.createContentFragment(true));
        } else {
            owner.onBackPressed();
        }
    }
}
