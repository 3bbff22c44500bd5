/*
 * Connects the article loader to NewReaderActivity. The loading dialog shows when loading starts,
 * and the result either sets up the pager or closes the reader.
 */
package com.bratevel.phone.activity;

import android.content.Context;

import com.bratevel.common.loader.LoadListener;
import com.bratevel.phone.bean.ArticleFeedBean;

final class ReaderLoadCallback implements LoadListener {
	final NewReaderActivity activity;

	ReaderLoadCallback(NewReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadStart() {
		activity.loadingDialog.show();
	}

	/**
	 * A null item keeps any articles already loaded; an empty result goes through onLoadCancel and
	 * closes the reader.
	 */
	@Override
	public final void onLoadSuccess(ArticleFeedBean item) {
		if (item != null) {
			activity.articles = item.items;
		}
		if (activity.articles == null || activity.articles.size() == 0) {
			onLoadCancel();
		} else {
			activity.loadingDialog.hide();
			activity.pageCount = activity.articles.size();
			Context context = activity.getApplicationContext();
			// The saved start page is read from the "mId_article" preferences keyed by magId,
			// defaulting to 0. pageCount and startIndex are both set before initViewPager runs.
			activity.startIndex = context.getSharedPreferences("mId_article", Context.MODE_PRIVATE).getInt(activity.magId, 0);
			activity.initViewPager();
		}
	}

	@Override
	public final void onLoadCancel() {
		activity.loadingDialog.hide();
		activity.finish();
	}
}
