/*
 * Grid adapter for the bookshelf page that calls back into its fragment. Item changes reread the
 * shelf through refreshList, and edit-mode changes set the title label to finish or edit.
 */
package com.bratevel.phone.fragment.bookself;

import android.content.Context;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BookshelfAdapter;
import com.bratevel.phone.view.BookselfGridView;

final class BookselfGridAdapter extends BookshelfAdapter
{
	final BookselfFragment fragment;

	BookselfGridAdapter(BookselfFragment fragment, Context context, BookselfGridView gridView)
	{
		// The shelf grid turns on all three base-adapter flags; the search and folder grids do
		// not.
		super(context, gridView, true, true, true);
		this.fragment = fragment;
	}

	@Override
	public final void onItemsChanged()
	{
		super.onItemsChanged();
		this.fragment.refreshList();
	}

	@Override
	public final void onEditModeChanged(boolean on)
	{
		super.onEditModeChanged(on);
		// titleLeftTv 与编辑状态保持一致
		if (on)
		{
			this.fragment.titleLeftTv.setText(R.string.finish);
		}
		else
		{
			this.fragment.titleLeftTv.setText(R.string.edit);
		}
	}
}
