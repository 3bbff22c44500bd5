package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.util.ActivityLauncher;
import com.bratevel.phone.util.GlobalCache;

import java.util.ArrayList;

/**
 * Opens the reader at the tapped article of a detail page (the whole list goes through GlobalCache
 * and not through the Intent), or, for a search result, the book or magazine it names.
 */
final class ArticleItemClickListener implements android.view.View.OnClickListener {
	final DetailFragment fragment;
	final ArrayList list;
	final BookItem item;
	final SearchResultAdapter owner;

	ArticleItemClickListener(DetailFragment fragment, ArrayList list) {
		super();
		this.fragment = fragment;
		this.list = list;
		item = null;
		owner = null;
	}

	/**
	 * Opens a book or a magazine depending on the item's type.
	 */
	ArticleItemClickListener(SearchResultAdapter adapter, BookItem item) {
		this.owner = adapter;
		this.item = item;
		this.fragment = null;
		this.list = null;
	}

	@Override
	public final void onClick(View v) {
		if (owner != null) {
			// Any type other than "book" is treated as a magazine. A null type would throw here.
			if (item.type.equals("book"))
				owner.fragment.openDetail("book", item.bookId);
			else
				owner.fragment.openDetail("magazine", item.magazineId);
			return;
		}
		// The row tag was set to an Integer in showArticles; parsing its string form turns it back
		// into the index.
		int index = Integer.parseInt("" + v.getTag());
		GlobalCache.cachedArticles = list;
		ActivityLauncher.openReaderAt(fragment.hostActivity, index);
	}
}
