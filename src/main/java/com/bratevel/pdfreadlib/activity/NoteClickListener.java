package com.bratevel.pdfreadlib.activity;

import android.view.View;

import com.bratevel.pdfreadlib.bookmark.BookmarkBean;

/** Opens the note dialog of a bookmark in the mark list. */
final class NoteClickListener implements View.OnClickListener {
    final MarkListAdapter adapter;
    final BookmarkBean mark;

    NoteClickListener(MarkListAdapter adapter, BookmarkBean mark) {
        this.adapter = adapter;
        this.mark = mark;
    }

    @Override
    public final void onClick(View v) {
        // Only the page number is passed on, not the bookmark itself.
        adapter.activity.showPageDialog(mark.pageNum);
    }
}
