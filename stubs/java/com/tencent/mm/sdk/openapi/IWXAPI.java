package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's API object (not available here). There is no WeChat app to
 * register with or send to, so both calls answer false.
 */
public class IWXAPI {
    public boolean registerApp(String appId) {
        return false;
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        return false;
    }
}
