/*
 * Pushes one progress value into the grid row found by item-id tags: the DownloadImageView tagged
 * id + "pre" gets the number, and the text tagged id + "date" gets it formatted into down_ing.
 */
package com.bratevel.phone.adapter;

import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.view.DownloadImageView;

/**
 * 单独处理 下载进度更新
 */
final class DownloadProgressRunnable implements Runnable {
	final String itemId;
	final int progress;
	// 当前 DownloadProgressRunnable 对象所处的 Listener 对象
	final DownloadProgressListener owner;

	/**
	 * 构造函数
	 * 
	 * @param itemId
	 *            条目标志
	 * @param progress
	 *            当前进度
	 */
	DownloadProgressRunnable(DownloadProgressListener owner, String itemId,
			int progress) {
		this.owner = owner;
		this.itemId = itemId;
		this.progress = progress;
	}

	@Override
	public final void run() {
		DownloadImageView img = (DownloadImageView) owner.adapter.gridView
				.findViewWithTag(itemId + "pre");// 修改下载进度
		// findViewWithTag yields null when no view in the grid carries the tag, so that part of
		// the update is skipped.
		if (img != null) {
			img.setProgress(progress);
		}
		TextView descView = (TextView) owner.adapter.gridView
				.findViewWithTag(itemId + "date");
		if (descView != null) {
			descView.setText(owner.adapter.getContext().getResources()
					.getString(R.string.down_ing, progress));
		}
	}
}
