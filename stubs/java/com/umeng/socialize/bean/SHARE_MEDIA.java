package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social SDK (not available here): the platforms the app signs in to or
 * shares to.
 */
public enum SHARE_MEDIA {
    SINA,
    TENCENT
}
