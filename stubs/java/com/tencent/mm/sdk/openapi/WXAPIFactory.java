package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK (not available here): makes the API object for an app id.
 */
public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI();
    }
}
