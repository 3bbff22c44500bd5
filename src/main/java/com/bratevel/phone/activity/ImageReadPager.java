/*
 * Connects the image pager to NewImageReadActivity. Showing a page sets the label to a 1-based
 * "n/count", so position 0 of 12 shows "1/12". Loading or recycling a page starts or cancels that
 * page's load.
 */
package com.bratevel.phone.activity;

import android.content.Context;

import com.bratevel.common.img.view.ImagePager;

/**
 * viewpager监听
 * 
 * 
 */
final class ImageReadPager extends ImagePager {
	final NewImageReadActivity activity;
	final int pageCount;

	ImageReadPager(NewImageReadActivity activity, Context context, int pageCount) {
		super(context);
		this.activity = activity;
		this.pageCount = pageCount;
	}

	public final void onPageSelected(int position) {
		activity.pageIndexView.setText((position + 1) + "/" + pageCount);
	}

	public final void loadPage(int page) {
		activity.startLoad(page);
	}

	public final void recyclePage(int page) {
		activity.cancelLoad(page);
	}
}
