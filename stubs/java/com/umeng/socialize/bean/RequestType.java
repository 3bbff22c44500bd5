package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social SDK (not available here): the request type a service is made for.
 */
public enum RequestType {
    SOCIAL
}
