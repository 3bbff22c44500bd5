package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Context;

import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.api.ArticleHtmlBuilder;
import com.bratevel.phone.fragment.reader.ReaderFragmentCallbacks;

import java.util.Map;

/**
 * Connects the reader fragment to its host activity, giving it the activity's context, data
 * helpers, magazine id and reading progress.
 */
final class ReaderHostCallbacks extends ReaderFragmentCallbacks {
    final NewReaderActivity activity;

    ReaderHostCallbacks(NewReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Activity getHostActivity() {
        return activity;
    }

    @Override
    public final Context getAppContext() {
        return activity.getApplicationContext();
    }

    @Override
    public final ApiClient getApiClient() {
        // The API client is the activity's dataManager, and the HTML builder below is its
        // dbHelper.
        return activity.dataManager;
    }

    @Override
    public final ArticleHtmlBuilder getHtmlBuilder() {
        return activity.dbHelper;
    }

    @Override
    public final void finishHost() {
        activity.finish();
    }

    @Override
    public final boolean isLastArticle() {
        return NewReaderActivity.isLastArticle(activity);
    }

    @Override
    public final String getMagId() {
        return activity.magId;
    }

    @Override
    public final boolean isSharedMode() {
        return activity.isSharedMode();
    }

    @Override
    public final Map getReadProgress() {
        return activity.readProgress;
    }

    @Override
    public final void showMenu() {
        activity.showMenu();
    }

    @Override
    public final void onPageChanged(int page) {
        // A page change from the fragment only tells the adapter to refresh that page.
        activity.pageAdapter.updatePage(page);
    }
}
