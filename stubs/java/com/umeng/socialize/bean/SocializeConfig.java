package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the UMeng social SDK (not available here): a service's configuration. No SSO
 * handler is ever registered, so none is found for a request code.
 */
public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
