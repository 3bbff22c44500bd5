/*
 * Fills a SettingFragment login view with the bound account's screen name for one platform,
 * showing the loading dialog while the request runs. On status 200 with a non-null map, the
 * screen_name value becomes the view text and the key names are logged. Otherwise the status is
 * logged and the view is reset to the login string, which marks the platform as not bound.
 */
package com.bratevel.phone.fragment.user;

import android.util.Log;

import com.bratevel.mobileforcamera.reader.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;
import java.util.Set;

final class SocialUserInfoListener implements UMDataListener {
    final SettingFragment fragment;

    final SHARE_MEDIA media;

    SocialUserInfoListener(SettingFragment fragment, SHARE_MEDIA media) {
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public void onStart() {
        fragment.loadingDialog.show();
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        fragment.loadingDialog.hide();
        String showmsg = "";
        if (status == 200 && info != null) {
            showmsg += info.get("screen_name");
            // Every media value other than SINA goes to the TENCENT view.
            if (media == SHARE_MEDIA.SINA) {
                fragment.sinaLoginView.setText(showmsg);
            } else {
                fragment.tencentLoginView.setText(showmsg);
            }
            StringBuilder sb = new StringBuilder();
            Set<String> keys = info.keySet();
            // values may hold access tokens, so only the keys are logged
            for (String key : keys) {
                sb.append(key + "\r\n");
            }
            Log.d("ww", sb.toString());
        } else {
            Log.d("ww", "发生错误：" + status);
            // Resetting to the login string makes the next click start authorization again.
            if (media == SHARE_MEDIA.SINA) {
                fragment.sinaLoginView
                        .setText(R.string.login);
            } else {
                fragment.tencentLoginView
                        .setText(R.string.login);
            }
        }
    }
}
