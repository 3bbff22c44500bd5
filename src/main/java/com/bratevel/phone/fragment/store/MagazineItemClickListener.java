/*
 * Forwards a tap on a MoreFragment list row to the fragment's openDetail, passing the fragment's
 * issueType unchanged as the type.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;

import com.bratevel.phone.bean.BookItem;

/**
 * Opens the tapped item, choosing the magazine or book id by the fragment's issueType.
 */
final class MagazineItemClickListener implements View.OnClickListener {
    final MagazineListAdapter adapter;
    final BookItem item;

    MagazineItemClickListener(MagazineListAdapter adapter, BookItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        String id;
        // Only the exact string "magazine" picks magazineId; any other issueType falls through to
        // bookId. issueType must not be null here.
        if (this.adapter.fragment.issueType.equals("magazine")) {
            id = this.item.magazineId;
        } else {
            id = this.item.bookId;
        }
        this.adapter.fragment.openDetail(this.adapter.fragment.issueType, id);
    }
}
