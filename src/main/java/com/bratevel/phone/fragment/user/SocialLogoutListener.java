/*
 * Reports the end of an authorization removal for one platform back to SettingFragment. The
 * loading dialog is shown from onStart until onComplete. Status 200 resets that platform's view to
 * the login string, which onClick reads as not bound. Any other status shows a failure toast and
 * leaves the view as it was.
 */
package com.bratevel.phone.fragment.user;

import android.widget.Toast;

import com.bratevel.mobileforcamera.reader.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

final class SocialLogoutListener implements SocializeClientListener {
    final SettingFragment fragment;

    final SHARE_MEDIA media;

    SocialLogoutListener(SettingFragment fragment, SHARE_MEDIA media) {
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public void onStart() {
        fragment.loadingDialog.show();
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        fragment.loadingDialog.hide();
        if (status == 200) {
            // Every media value other than SINA updates the TENCENT view.
            if (media == SHARE_MEDIA.SINA) {
                fragment.sinaLoginView
                        .setText(R.string.login);
            } else {
                fragment.tencentLoginView
                        .setText(R.string.login);
            }
        } else {
            Toast.makeText(fragment.hostActivity, "注销失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
