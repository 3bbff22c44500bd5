package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the UMeng social SDK (not available here): an image attached to a share.
 */
public class UMImage {
    public UMImage(Context context, File file) {
    }
}
