/*
 * Caches the views of a single-book tile, taken back through the row's tag. getView also tags
 * progressView and readText with the download id, and hands readText to ItemClickListener so taps
 * can update the status in place.
 */
package com.bratevel.phone.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.phone.view.DownloadImageView;

/**
 * 整本类型的实体
 */
final class ItemHolder {
	/**
	 * 封面
	 */
	ImageView cover;
	/**
	 * 根节点
	 */
	RelativeLayout rootLayout;
	/**
	 * 删除图片
	 */
	ImageView deleteIcon;
	/**
	 * 红点
	 */
	ImageView pointIcon;
	/**
	 * 进度条
	 */
	DownloadImageView progressView;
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

	ItemHolder(BookshelfAdapter adapter) {
		this.adapter = adapter;
	}
}
