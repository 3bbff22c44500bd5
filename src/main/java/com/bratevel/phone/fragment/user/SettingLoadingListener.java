/*
 * Ties an update check to the settings screen's loading dialog: the dialog is shown when the check
 * starts and hidden when it finishes.
 */
package com.bratevel.phone.fragment.user;

import com.bratevel.phone.api.UpdateCallback;

final class SettingLoadingListener implements UpdateCallback {
    final SettingFragment fragment;

    SettingLoadingListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckStart() {
        fragment.loadingDialog.show();
    }

    @Override
    public void onFinish() {
        fragment.loadingDialog.hide();
    }
}
