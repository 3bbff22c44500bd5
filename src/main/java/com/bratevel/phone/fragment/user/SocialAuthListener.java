/*
 * Receives the result of a social authorization started from SettingFragment. Only onComplete
 * acts. A result without a non-empty uid shows a failure toast. Otherwise it fetches that
 * platform's user info so the login view shows the account name.
 */
package com.bratevel.phone.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

final class SocialAuthListener implements UMAuthListener {
    final SettingFragment fragment;

    SocialAuthListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA media) {
        // A null bundle and an empty or missing uid are both treated as failure.
        if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
            Toast.makeText(fragment.hostActivity, "授权失败",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.fetchSocialUserInfo(media);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA media) {
    }

    @Override
    public void onStart(SHARE_MEDIA media) {
    }
}
