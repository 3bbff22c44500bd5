/*
 * Starts a BookRemoveTask for the clicked row, taking the adapter and item from its
 * ItemClickListener, when the delete dialog is confirmed.
 */
package com.bratevel.phone.adapter;

import com.bratevel.pdfreadlib.dialog.ConfirmCallback;

final class DeleteConfirmCallback extends ConfirmCallback {
	final ItemClickListener listener;

	DeleteConfirmCallback(ItemClickListener itemClickListener) {
		this.listener = itemClickListener;
	}

	@Override
	public final void onConfirm() {
		new BookRemoveTask(this.listener.adapter, this.listener.item).execute(new Void[0]);
	}
}
