package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the UMeng social SDK (not available here): the stand-in signs nobody in, so no
 * platform is ever authenticated.
 */
public final class OauthHelper {
    private OauthHelper() {
    }

    public static boolean isAuthenticated(Context context, SHARE_MEDIA media) {
        return false;
    }
}
