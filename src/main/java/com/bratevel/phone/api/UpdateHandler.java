/*
 * Receives the version-check result and decides whether to show the update dialog or a toast.
 */
package com.bratevel.phone.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratevel.common.update.UpdateInfo;

final class UpdateHandler extends Handler {
    final UpdateManager manager;
    final UpdateCallback callback;
    final boolean isAutoCheck;
    /**
     * Always true, so the prompt checks depend only on isAutoCheck.
     */
    final boolean showPrompt;
    final Activity activity;
    
    UpdateHandler(UpdateManager updateManager, UpdateCallback callback,
            boolean isAutoCheck, Activity activity) {
        manager = updateManager;
        this.callback = callback;
        this.isAutoCheck = isAutoCheck;
        showPrompt = true;
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // onFinish runs for every message, including unknown codes, before the result is handled.
        if (callback != null) {
            callback.onFinish();
        }
        switch (msg.what) {
        // Code 0 means no newer version. Only a manual check tells the user so.
        case 0:
        {
            if (!isAutoCheck && showPrompt) {
                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_LONG).show();
            }
            break;
        }
        // Code 1 carries an UpdateInfo, and a null payload is ignored. A manual check shows the
        // dialog every time, while an automatic check prompts once per version.
        case 1:
        {
            UpdateInfo obj = (UpdateInfo) msg.obj;
            if (obj != null) {
                if (!this.isAutoCheck && this.showPrompt) {
                    manager.showUpdateDialog(obj, activity);
                }
                if (isAutoCheck) {
                    // 自动检查时，同一版本只提示一次
                    String key = "" + obj.getVersionCode();
                    SharedPreferences sp = activity.getSharedPreferences("update", Context.MODE_PRIVATE);
                    if (sp.getBoolean(key, true)) {
                        manager.showUpdateDialog(obj, activity);
                        key = "" + obj.getVersionCode();
                        sp = activity.getSharedPreferences("update", Context.MODE_PRIVATE);
                        // commit writes synchronously, so the version is marked as prompted before
                        // the handler returns.
                        sp.edit().putBoolean(key, false).commit();
                    }
                }
            }
            break;
        }
        default:
        }
    }
}
