/*
 * Sends clicks on the login screen's settings icon, back icon, right title text and submit button
 * to the matching LoginFragment method; LoginFragment.initViews registers one shared instance on
 * all four views.
 */
package com.bratevel.phone.fragment.user;

import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

/**
 * 登陆页面的点击事件
 */
final class LoginClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fr_setting_iv:
                fragment.openSettings();
                break;

            case R.id.title_back_iv:

                fragment.onBack();
                break;
            case R.id.fr_title_right_tv:
                // Registration is opened with an empty string argument.
                fragment.openRegister("");
                break;
            case R.id.fr_login_submit_tv:
                fragment.login();
                break;
        }
    }
}
