/*
 * Opens the privacy agreement page in a browser through ActivityLauncher when the agreement link
 * on the login screen is clicked; the address is fixed in the code.
 */
package com.bratevel.phone.fragment.user;

import android.view.View;

import com.bratevel.phone.util.ActivityLauncher;

/**
 * 使用协议的点击事件
 */
final class PrivacyClickListener implements View.OnClickListener {

    final LoginFragment loginFragment;

    PrivacyClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openBrowser(loginFragment.getActivity(), "http://iphone.reader.example/privacy");
    }

}
