package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (not available here): a message with its title, description and
 * thumbnail; nothing reads its media, so it is not kept.
 */
public class WXMediaMessage {
    public String title;

    public String description;

    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
    }

    /** The media a message carries. */
    public interface IMediaObject {
    }
}
