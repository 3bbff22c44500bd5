/*
 * Loads the clicked related book into BookDetailFragment by its bookId, which was captured when
 * the row was bound.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.phone.bean.BookItem;

final class OverbuyClickListener
    implements android.view.View.OnClickListener {

    OverbuyClickListener(OverbuyAdapter overbuyAdapter, BookItem bookItem) {
        adapter = overbuyAdapter;
        item = bookItem;
    }

    public final void onClick(View view) {
    	adapter.fragment.loadBookInfo(item.bookId);
    }

    final OverbuyAdapter adapter;
    final BookItem item;
}
