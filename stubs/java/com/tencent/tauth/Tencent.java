package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Tencent QQ SDK (not available here). There is no QQ app to hand a share to, so
 * every share reports failure through the listener handed to it.
 */
public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError());
    }
}
