package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.phone.util.ActivityLauncher;
import com.bratevel.phone.util.GlobalCache;

import java.util.ArrayList;

/**
 * Opens the reader at the tapped article. The whole list goes through GlobalCache and not through
 * the Intent.
 */
final class ArticleItemClickListener implements android.view.View.OnClickListener {
	final DetailFragment fragment;
	final ArrayList list;

	ArticleItemClickListener(DetailFragment detailfragment, ArrayList arraylist) {
		super();
		fragment = detailfragment;
		list = arraylist;
	}

	@Override
	public final void onClick(View v) {
		// The row tag was set to an Integer in showArticles; parsing its string form turns it back
		// into the index.
		int index = Integer.parseInt("" + v.getTag());
		GlobalCache.cachedList = list;
		ActivityLauncher.openReaderAt(fragment.ac, index);
	}
}
