/*
 * Confirm callback for unbinding the SINA account. On confirm it asks the shared UMSocialService
 * to delete that platform's authorization, and SocialLogoutListener updates the screen.
 */
package com.bratevel.phone.fragment.user;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class SinaLogoutCallback extends ConfirmCallback {
    final SettingFragment fragment;

    SinaLogoutCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.socialService.deleteOauth(fragment.hostActivity, SHARE_MEDIA.SINA,
                new SocialLogoutListener(fragment, SHARE_MEDIA.SINA));
    }
}
