/*
 * Decides where the welcome screen goes once the fade-in ends. The choice uses the "_isService"
 * flag in the "isService" preferences, which ServiceCheckCallback sets on confirmation.
 */
package com.bratevel.phone.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.Animation;

import com.bratevel.phone.util.PermissionDialogs;

/**
 * 开屏动画监听，动画结束后进入主界面或显示服务对话框
 *
 */
final class WelcomeAnimationListener implements Animation.AnimationListener {
    final WelcomeActivity activity;

    WelcomeAnimationListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        SharedPreferences sp = activity.getSharedPreferences("isService", Context.MODE_PRIVATE);
        // The flag defaults to false, so a first launch always reaches showServiceDialog. Once it
        // is stored as true, startMainActivity runs directly.
        boolean isService = sp.getBoolean("_isService", false);
        if (isService) {
            WelcomeActivity.startMainActivity(activity);
        } else {
            PermissionDialogs.showServiceDialog(activity, new ServiceCheckCallback(this));
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
