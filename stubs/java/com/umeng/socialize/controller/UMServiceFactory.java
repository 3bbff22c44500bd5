package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

/**
 * Stand-in for the UMeng social SDK (not available here): hands out a service.
 */
public final class UMServiceFactory {
    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return getUMSocialService(descriptor, RequestType.SOCIAL);
    }

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new UMSocialService();
    }
}
