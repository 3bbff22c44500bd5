package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the UMeng analytics service (not available here): every call does nothing.
 */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
