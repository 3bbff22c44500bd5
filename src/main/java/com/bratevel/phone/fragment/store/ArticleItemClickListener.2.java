package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.phone.bean.BookItem;

/**
 * 根据条目类型打开书本或杂志的点击监听器
 *
 */
final class ArticleItemClickListener implements android.view.View.OnClickListener {

    final BookItem item;
    final SearchResultAdapter owner;

    /**
     * Opens a book or a magazine depending on the item's type.
     */
    ArticleItemClickListener(SearchResultAdapter adapter, BookItem item) {
        this.owner = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Any type other than "book" is treated as a magazine. A null type would throw here.
        if (item.type.equals("book"))
            owner.fragment.sendEvent("book", item.bookId);
        else
            owner.fragment.sendEvent("magazine", item.magazineId);
    }
}
