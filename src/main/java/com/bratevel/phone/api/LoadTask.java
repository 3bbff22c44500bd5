/*
 * Runs one download-info request off the main thread. doInBackground picks the owner's magazine or
 * book endpoint by type, and onPostExecute hands the resulting UpdateBean to the callback on the
 * main thread.
 */
package com.bratevel.phone.api;

import android.os.AsyncTask;

import com.bratevel.phone.bean.UpdateBean;

/**
 * 创建获取期刊或书籍信息的异步加载任务，处理不同类型内容的加载逻辑
 */
final class LoadTask extends AsyncTask {
    final LoadCallback callback;
    /** 类型，期刊或书籍 */
    final int type;
    /** 期刊或书籍id */
    final String id;

    final ContentLoader owner;

    LoadTask(ContentLoader loader, LoadCallback listener, int type, String id) {
        this.owner = loader;
        this.callback = listener;
        this.type = type;
        this.id = id;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only type 1 selects the magazine endpoint; any other value, for example 0 or 2, goes to
        // the book endpoint.
        if (type == 1) {
            return owner.apiClient.getMagazineDownload(id);
        } else {
            return owner.apiClient.getBookDownload(id);
        }

    }

    @Override
    protected final void onPostExecute(Object result) {
        UpdateBean bean = (UpdateBean) result;
        super.onPostExecute(bean);
        // With a null callback the result is simply dropped.
        if (callback != null) {
            callback.onLoaded(bean);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
