/*
 * Grid adapter for a single folder. Changed items make the activity reload its list, and a refresh
 * closes the folder screen.
 */
package com.bratevel.phone.fragment.bookself;

import android.content.Context;

import com.bratevel.phone.adapter.BookshelfAdapter;
import com.bratevel.phone.view.BookselfGridView;

final class FolderGridAdapter extends BookshelfAdapter
{
	FolderGridAdapter(FolderActivity folderActivity, Context context, BookselfGridView gridView, boolean canDrag)
	{
		// The drag flag comes from the activity's canDrag; the other two base flags are off.
		super(context, gridView, canDrag, false, false);
		this.folderActivity = folderActivity;
	}
	
	final FolderActivity folderActivity;
	
	@Override
	public final void onItemsChanged()
	{
		super.onItemsChanged();
		this.folderActivity.refreshFolderList();
	}

	@Override
	public final void onRefresh()
	{
		super.onRefresh();
		this.folderActivity.finish();
	}
}
