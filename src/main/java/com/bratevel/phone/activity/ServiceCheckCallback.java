/*
 * Handles the service dialog shown after the welcome animation. Confirming opens the next screen
 * and stores "_isService" as true in the "isService" preferences, so later launches skip the
 * dialog. Cancelling closes the welcome activity.
 */
package com.bratevel.phone.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratevel.phone.util.DialogCallback;

final class ServiceCheckCallback implements DialogCallback {
    final WelcomeAnimationListener animationListener;

    ServiceCheckCallback(WelcomeAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public final void onConfirm() {
        WelcomeActivity.startMainActivity(animationListener.activity);
        SharedPreferences sp = animationListener.activity.getSharedPreferences("isService", Context.MODE_PRIVATE);
        sp.edit().putBoolean("_isService", true).commit();
    }

    @Override
    public final void onCancel() {
        animationListener.activity.finish();
    }
}
