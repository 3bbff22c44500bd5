/*
 * Handles a tap on an article row by graying its title at once, publishing the adapter's whole
 * list to a global cache and opening the reader at the tapped position.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.ActivityLauncher;
import com.bratevel.phone.util.GlobalCache;

final class ArticleClickListener implements View.OnClickListener {
    final ArticleViewHolder holder;
    final ArticleAdapter adapter;
    final int position;

    ArticleClickListener(ArticleAdapter articleAdapter, ArticleViewHolder articleViewHolder, int position) {
        this.adapter = articleAdapter;
        this.holder = articleViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        holder.title.setTextColor(adapter.fragment.getResources().getColor(R.color.gray_1));
        // The position is an index into this list, so the list is stored before the reader is
        // launched.
        GlobalCache.cachedArticles = adapter.getItems();
        ActivityLauncher.openReaderAt(adapter.fragment.hostActivity, position);
    }
}
