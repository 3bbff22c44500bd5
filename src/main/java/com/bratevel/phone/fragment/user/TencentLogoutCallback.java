/*
 * Confirm callback for unbinding the TENCENT account. On confirm it asks the shared
 * UMSocialService to delete that platform's authorization, and SocialLogoutListener resets the
 * login view on success.
 */
package com.bratevel.phone.fragment.user;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class TencentLogoutCallback extends ConfirmCallback {
    final SettingFragment fragment;

    TencentLogoutCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.socialService.deleteOauth(fragment.hostActivity, SHARE_MEDIA.TENCENT,
                new SocialLogoutListener(fragment, SHARE_MEDIA.TENCENT));
    }
}
