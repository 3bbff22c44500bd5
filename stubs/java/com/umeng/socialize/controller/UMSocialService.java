package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the UMeng social SDK's service (not available here). It reaches no platform: it
 * drops the content and media it is given, signs nobody in, and every sign-in, share, user-info
 * and sign-out call reports failure (status 401, not authorised) through the listener handed to
 * it.
 */
public class UMSocialService {
    static final int NOT_AUTHORISED = 401;

    private final SocializeConfig config = new SocializeConfig();

    public void setShareContent(String content) {
    }

    public void setShareMedia(UMImage media) {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void doOauthVerify(Context context, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        listener.onError(new SocializeException("no sign-in service for " + media), media);
    }

    public void directShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(media, NOT_AUTHORISED, new SocializeEntity());
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA media, UMDataListener listener) {
        listener.onStart();
        listener.onComplete(NOT_AUTHORISED, null);
    }

    public void deleteOauth(Context context, SHARE_MEDIA media, SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(NOT_AUTHORISED, new SocializeEntity());
    }
}
