/*
 * Opens the reader at the tapped row after storing the adapter's whole list in the global cache,
 * which the position indexes.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.phone.util.ActivityLauncher;
import com.bratevel.phone.util.GlobalCache;

final class MagazineClickListener implements View.OnClickListener {
    final MagazineArticleAdapter adapter;
    final int position;

    MagazineClickListener(MagazineArticleAdapter articleAdapter, int position) {
        this.adapter = articleAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Unlike ArticleClickListener, no title recoloring happens here.
        GlobalCache.cachedArticles = adapter.getItems();
        ActivityLauncher.openReaderAt(adapter.fragment.hostActivity, position);
    }
}
