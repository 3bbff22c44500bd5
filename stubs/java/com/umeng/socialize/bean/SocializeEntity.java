package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social SDK (not available here): the entity a result is reported for. It
 * carries nothing, since the stand-in shares nothing.
 */
public class SocializeEntity {
}
