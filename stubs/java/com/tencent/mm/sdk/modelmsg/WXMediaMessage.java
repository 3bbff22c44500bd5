package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (not available here): a message with its media, title, description
 * and thumbnail.
 */
public class WXMediaMessage {
    public final IMediaObject mediaObject;

    public String title;

    public String description;

    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The media a message carries. */
    public interface IMediaObject {
    }
}
