/*
 * Turns on edit mode on a long press and, for book tiles in drag mode, starts a drag in the grid.
 * The dragged item and its view are stored on the adapter for onItemDropped and showDragView.
 */
package com.bratevel.phone.adapter;

import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.view.BookselfGridView;

final class ItemLongClickListener implements View.OnLongClickListener {
	final BookshelfAdapter adapter;
	ArticleFile item;
	int position;

	public ItemLongClickListener(BookshelfAdapter adapter, ArticleFile item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View view) {
		switch (view.getId()) {
			case R.id.item_parant_rl0:
				if (!this.adapter.editMode) {
					this.adapter.setEditMode(true);
					this.adapter.onEditModeChanged(true);
					// Without drag mode, scrolling is turned off while editing; folder tiles
					// always turn it off and never start a drag.
					if (!this.adapter.dragMode) {
						((BookselfGridView) this.adapter.gridView).disableScroll();
					}
				}
				if (this.adapter.dragMode) {
					this.adapter.dragItem = this.item;
					this.adapter.dragView = view;
					// The pressed cell is hidden while it is dragged; showDragView makes it
					// visible again.
					view.setVisibility(View.INVISIBLE);
					((BookselfGridView) this.adapter.gridView).startDrag(this.position, this.adapter.allowDrop);
				}
				break;
			case R.id.item_parant_rl1:
				if (!this.adapter.editMode) {
					this.adapter.setEditMode(true);
					this.adapter.onEditModeChanged(true);
					((BookselfGridView) this.adapter.gridView).disableScroll();
				}
				break;
			default:
				break;
		}
		// Returning false reports the long press as not consumed.
		return false;
	}
}
