/*
 * Starts background loads of download info for a magazine or book through LoadTask, keeping at
 * most one task at a time, and checks whether an encrypted address decrypts to an http URL.
 */
package com.bratevel.phone.api;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.phone.crypto.DesCipher;

/**
 * 根据类型调用不同的接口来获得相应期刊或书籍的下载信息
 */
public final class ContentLoader {
    ApiClient apiClient;

    /** 当前加载任务 */
    private AsyncTask loadTask;

    public ContentLoader(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * A null url, or one that does not decrypt to text starting with "http", counts as local; only
     * a decrypted http prefix returns false.
     */
    public static boolean isLocalPath(String url) {
        boolean result = true;
        if (url != null) {
            String network = DesCipher.decrypt(url);
            if (!TextUtils.isEmpty(network) && network.startsWith("http")) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Cancels the previous task with interruption before starting the new one; under AsyncTask
     * rules a cancelled task skips onPostExecute, so its callback is not delivered.
     */
    public final void load(String id, int type, LoadCallback listener) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
        loadTask = new LoadTask(this, listener, type, id);
        loadTask.execute(new Void[0]);
    }

}
