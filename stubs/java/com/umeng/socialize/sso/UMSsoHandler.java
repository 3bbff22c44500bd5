package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the UMeng social SDK (not available here): takes a sign-in activity's result. The
 * stand-in starts no sign-in activity, so there is nothing to take.
 */
public class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
