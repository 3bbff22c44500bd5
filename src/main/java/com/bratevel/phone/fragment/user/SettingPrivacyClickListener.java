/*
 * Click handler for the second about row of the settings screen. It opens a fixed privacy page in
 * a browser through ActivityLauncher.
 */
package com.bratevel.phone.fragment.user;

import android.view.View;
import android.view.View.OnClickListener;

import com.bratevel.phone.util.ActivityLauncher;

final class SettingPrivacyClickListener implements OnClickListener {
    final SettingFragment fragment;

    SettingPrivacyClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ActivityLauncher.openBrowser(fragment.hostActivity, "http://iphone.reader.example/privacy");
    }
}
