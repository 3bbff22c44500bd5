/*
 * Confirm-dialog callback for the settings screen. On confirm it deletes everything under the
 * fragment's cache key, then redraws the shown cache size.
 */
package com.bratevel.phone.fragment.user;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

final class ClearCacheCallback extends ConfirmCallback {
    final SettingFragment fragment;

    ClearCacheCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.cacheManager.deleteRecursive(fragment.cacheKey);
        fragment.refreshCacheSize();
    }
}
