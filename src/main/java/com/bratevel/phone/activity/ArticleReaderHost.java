package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Context;

import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.api.ArticleHtmlBuilder;
import com.bratevel.phone.fragment.reader.ReaderFragmentCallbacks;

import java.util.Map;

final class ArticleReaderHost extends ReaderFragmentCallbacks {
	final PushArticleReaderActivity activity;
	ArticleReaderHost(PushArticleReaderActivity readerActivity) {
		activity=readerActivity;
	}

	@Override
	public final void onHidden() {
	}

	@Override
	public final Context getContext() {
		return this.activity.getApplicationContext();
	}

	@Override
	public final void onPageChanged(int page) {
	   this.activity.contentFragment.c(page);
	}

	@Override
	public final Activity getActivity() {
		return this.activity;
	}

	@Override
	public final ApiClient getDataSource() {
		return this.activity.dataManager;
	}

	@Override
	public final ArticleHtmlBuilder getCache() {
		return this.activity.dbHelper;
	}

	@Override
	public final void closeActivity() {
		this.activity.finish();
	}

	@Override
	public final boolean isPushMode() {
		return PushArticleReaderActivity.access$4200(activity);
	}

	@Override
	public final String getTopicId() {
		return null;
	}

	@Override
	public final boolean isRefreshing() {
		return false;
	}

	@Override
	public final Map getAttributes() {
		return activity.pageMarks;
	}

}
