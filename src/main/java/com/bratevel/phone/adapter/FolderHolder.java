/*
 * Caches the views of a folder tile, taken back through the row's tag. folderCovers is created
 * with four slots, and getView fills at most four of them from the folder's sorted list.
 */
package com.bratevel.phone.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 文件夹的实体
 */
final class FolderHolder {
	/**
	 * 四张小图封面
	 */
	ImageView[] folderCovers;
	/**
	 * 根节点
	 */
	RelativeLayout rootLayout;
	/**
	 * 删除
	 */
	ImageView deleteIcon;
	/**
	 * 红点
	 */
	ImageView pointIcon;
	/**
	 * 标题
	 */
	TextView titleText;
	/**
	 * 日期
	 */
	TextView dateText;
	/**
	 * 阅读状态
	 */
	TextView readText;
	final BookshelfAdapter adapter;

	FolderHolder(BookshelfAdapter adapter) {
		this.adapter = adapter;
		this.folderCovers = new ImageView[4];
	}
}
