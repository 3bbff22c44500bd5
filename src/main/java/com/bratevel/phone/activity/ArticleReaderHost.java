/*
 * Adapts a PushArticleReaderActivity to the ReaderFragmentCallbacks calls a reader fragment makes.
 * Font-size changes go to the activity's contentFragment, and exit finishes the activity. The API
 * client, HTML builder and read-time map are handed out straight from the activity's fields. The
 * host always reports a non-local article with a null magazine id, its VIP flag follows the
 * activity's list mode, and the catalog request does nothing.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Context;

import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.api.ArticleHtmlBuilder;
import com.bratevel.phone.fragment.reader.ReaderFragmentCallbacks;

import java.util.Map;

public final class ArticleReaderHost extends ReaderFragmentCallbacks {
	final PushArticleReaderActivity activity;
	ArticleReaderHost(PushArticleReaderActivity readerActivity) {
		activity=readerActivity;
	}

	@Override
	public final void showCatalog() {
	}

	@Override
	public final Context getContext() {
		return this.activity.getApplicationContext();
	}

	@Override
	public final void applyFontSize(int fontSize) {
	   this.activity.contentFragment.changeFontSize(fontSize);
	}

	@Override
	public final Activity hostActivity() {
		return this.activity;
	}

	@Override
	public final ApiClient getApiClient() {
		return this.activity.apiClient;
	}

	@Override
	public final ArticleHtmlBuilder getHtmlBuilder() {
		return this.activity.htmlBuilder;
	}

	@Override
	public final void exitReader() {
		this.activity.finish();
	}

	@Override
	public final boolean isVipMode() {
		return activity.isListMode();
	}

	@Override
	public final String getMagazineId() {
		return null;
	}

	@Override
	public final boolean isLocal() {
		return false;
	}

	/**
	 * Returns the activity's own pageMarks field, so entries the fragment writes land in the
	 * activity's map.
	 */
	@Override
	public final Map getReadTimes() {
		return activity.pageMarks;
	}

}
