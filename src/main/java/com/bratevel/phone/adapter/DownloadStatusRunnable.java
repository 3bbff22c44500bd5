/*
 * Records a new download state for one item in the adapter, then rewrites that item's row text to
 * match. For state 2 it also hides the progress image. States other than 0 to 3 update the adapter
 * only.
 */
package com.bratevel.phone.adapter;

import android.view.View;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.view.DownloadImageView;

/**
 * 下载状态改变,修改TextView
 */
final class DownloadStatusRunnable implements Runnable {
	final String itemId;
	final int state;
	final DownloadProgressListener owner;

	DownloadStatusRunnable(DownloadProgressListener owner, String itemId,
			int state) {
		this.owner = owner;
		this.itemId = itemId;
		this.state = state;
	}

	@Override
	public final void run() {
		// A "tw" id is stored with every "tw" removed and flagged true; the view lookups below
		// keep the full id.
		if (itemId.startsWith("tw")) {
			owner.adapter.setItemState(itemId.replace("tw", ""),
					this.state, true);
		} else
			owner.adapter.setItemState(itemId, this.state, false);
		TextView descView = (TextView) owner.adapter.gridView
				.findViewWithTag(itemId + "date");
		if (descView != null) {
			if (state == 1 || state == 3) {// 当前状态为等待中
				descView.setText(owner.adapter.getContext().getResources()
						.getString(R.string.down_wait));
			} else if (state == 0) {
				descView.setText(owner.adapter.getContext().getResources()
						.getString(R.string.down_pasue));
			} else if (state == 2) {
				// State 2 shows the has_read string followed by ":0%".
				descView.setText(owner.adapter.getContext().getResources()
						.getString(R.string.has_read) + ":0%");
				DownloadImageView img = (DownloadImageView) owner.adapter.gridView
						.findViewWithTag(itemId + "pre");
				if (img != null) {
					img.setVisibility(View.GONE);
				}
			}

		}
	}

}
