package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (not available here): a web page as a message's media.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
