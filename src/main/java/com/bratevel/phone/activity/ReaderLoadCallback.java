package com.bratevel.phone.activity;

import android.content.Context;

import com.bratevel.common.data.callback.LoadCallback;
import com.bratevel.phone.bean.ColumnBean;

final class ReaderLoadCallback implements LoadCallback {
	final NewReaderActivity activity;

	ReaderLoadCallback(NewReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		activity.helper.show();
	}

	/**
	 * A null item keeps any articles already loaded; an empty result goes through onFailed and
	 * closes the reader.
	 */
	@Override
	public final void onLoaded(ColumnBean item) {
		if (item != null) {
			activity.articles = item.items;
		}
		if (activity.articles == null || activity.articles.size() == 0) {
			onFailed();
		} else {
			activity.helper.hide();
			activity.pageCount = activity.articles.size();
			Context context = activity.getApplicationContext();
			// Reopens at the article saved for this magId, or at 0 when none was saved.
			activity.startIndex = context.getSharedPreferences("mId_article", 0).getInt(activity.magId, 0);
			activity.initViewPager();
		}
	}

	@Override
	public final void onFailed() {
		activity.helper.hide();
		activity.finish();
	}
}
