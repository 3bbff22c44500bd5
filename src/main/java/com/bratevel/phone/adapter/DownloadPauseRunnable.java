/*
 * Marks one download as paused in the adapter and puts the pause text in its grid row; because it
 * touches views it must run on the main thread.
 */
package com.bratevel.phone.adapter;

import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

/**
 * 下载暂停了
 */
final class DownloadPauseRunnable implements Runnable {
	final String itemId;
	final DownloadProgressListener owner;

	DownloadPauseRunnable(DownloadProgressListener owner, String itemId) {
		this.owner = owner;
		this.itemId = itemId;
	}

	@Override
	public final void run() {
		// replace drops every "tw", not only the prefix, so "tw12" becomes "12" and is passed with
		// the flag true.
		if (itemId.startsWith("tw")) {
			owner.adapter.setItemState(itemId.replace("tw", ""),
					0, true);
		} else
			owner.adapter.setItemState(itemId,
					0, false);
		TextView descView = (TextView) owner.adapter.gridView
				.findViewWithTag(itemId+"date");
		if (descView != null) {
			descView.setText(owner.adapter.getContext().getResources()
						.getString(R.string.down_pasue));
		}
	}
}
