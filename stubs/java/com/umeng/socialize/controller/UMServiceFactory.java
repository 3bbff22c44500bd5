package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UMeng social SDK (not available here): hands out one service per descriptor,
 * so callers that name the same descriptor share its content and media.
 */
public final class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return getUMSocialService(descriptor, RequestType.SOCIAL);
    }

    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}
