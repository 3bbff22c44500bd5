package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (not available here): the request that sends a message to a chat
 * or to the timeline.
 */
public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req {
        public static final int WXSceneSession = 0;

        public static final int WXSceneTimeline = 1;

        public String transaction;

        public WXMediaMessage message;

        public int scene;
    }
}
