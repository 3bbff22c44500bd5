/*
 * Gives reader fragments access to NewReaderActivity. Each callback returns one of the activity's
 * fields or results, or forwards to one of its methods. getContext returns the application
 * context, while hostActivity returns the activity itself.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Context;

import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.api.ArticleHtmlBuilder;
import com.bratevel.phone.fragment.reader.ReaderFragmentCallbacks;

import java.util.Map;

public final class ReaderHostCallbacks extends ReaderFragmentCallbacks {
    final NewReaderActivity activity;

    ReaderHostCallbacks(NewReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Activity hostActivity() {
        return activity;
    }

    @Override
    public final Context getContext() {
        return activity.getApplicationContext();
    }

    @Override
    public final ApiClient getApiClient() {
        // The API client is the activity's apiClient, and the HTML builder below is its
        // htmlBuilder.
        return activity.apiClient;
    }

    @Override
    public final ArticleHtmlBuilder getHtmlBuilder() {
        return activity.htmlBuilder;
    }

    @Override
    public final void exitReader() {
        activity.finish();
    }

    @Override
    public final boolean isVipMode() {
        // The VIP flag reported to fragments is the activity's list-mode state.
        return activity.isListMode();
    }

    @Override
    public final String getMagazineId() {
        return activity.magId;
    }

    @Override
    public final boolean isLocal() {
        return activity.isLocalMode();
    }

    @Override
    public final Map getReadTimes() {
        // The activity's own readProgress map is returned, so fragments see that same map
        // instance.
        return activity.readProgress;
    }

    @Override
    public final void showCatalog() {
        activity.showMenu();
    }

    @Override
    public final void applyFontSize(int fontSize) {
        // The new font size goes to every cached page.
        activity.pageAdapter.notifyFragments(fontSize);
    }
}
