/*
 * Caches the add-folder tile's views so BookshelfAdapter.getView can take them back from the row's
 * tag instead of looking them up again.
 */
package com.bratevel.phone.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 添加文件夹的实体
 */
final class AddFolderHolder {
	/**
	 * 封面
	 */
	ImageView cover;
	/**
	 * 根节点
	 */
	RelativeLayout rootLayout;
	/**
	 * 标题
	 */
	TextView titleText;
	final BookshelfAdapter adapter;

	AddFolderHolder(BookshelfAdapter adapter) {
		this.adapter = adapter;
	}
}
