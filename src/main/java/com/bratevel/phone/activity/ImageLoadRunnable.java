package com.bratevel.phone.activity;

import android.graphics.Bitmap;

import com.bratevel.image.ImageHelper;
import com.bratevel.phone.util.FileUtil;

import java.io.File;

/**
 * 图片读取显示多线程
 * 
 * 
 */
final class ImageLoadRunnable implements Runnable {
	private boolean cancelled;
	final NewImageReadActivity activity;
	private String path;
	int position;

	public ImageLoadRunnable(NewImageReadActivity activity, String imageUrl, int page) {
		this.activity = activity;
		this.cancelled = false;
		this.path = imageUrl;
		this.position = page;
	}

	public final void cancel() {
		cancelled = true;
		Thread.interrupted();
	}

	/**
	 * Loading order: the cache path or the cached bitmap, then the local file, then a fresh fetch
	 * into that file after deleting it, and finally the cached bitmap when startIndex is 6.
	 */
	public final void run() {
		activity.handler.post(new ShowLoadingRunnable(this));
		boolean hasCache = true;
		Bitmap bitmap = null;
		String imageUrl;
		if (activity.showTitle) {
			imageUrl = activity.getCachePath(position);
			bitmap = ImageHelper.loadBitmap(imageUrl);
		} else {
			imageUrl = FileUtil.getImagePath(this.path);
			if (activity.loadFinal) {
				bitmap = ImageHelper.loadCachedBitmap(activity.getApplicationContext(), this.path);
			}
		}
		if (bitmap == null) {
			imageUrl = FileUtil.getImagePath(this.path);
			bitmap = ImageHelper.loadBitmap(imageUrl);
		}
		// hasCache is false only when nothing was found before the fresh fetch; such pages show at
		// once, while cached ones show after 200 ms.
		if (bitmap == null) {
			hasCache = false;
		}
		if (bitmap == null) {
			new File(imageUrl).delete();
			ImageHelper.downloadFile(this.path, imageUrl);
			bitmap = ImageHelper.loadBitmap(imageUrl);
		}
		if (bitmap == null && activity.startIndex == 6) {
			if (bitmap == null) {
				bitmap = ImageHelper.loadCachedBitmap(activity.getApplicationContext(), this.path);
			}
		}
		// A cancelled load never shows its bitmap, but its loading indicator is still hidden.
		if (!this.cancelled) {
			int delay = hasCache ? 200 : 0;
			activity.handler.postDelayed(new ShowBitmapRunnable(this, bitmap), delay);
		}
		activity.handler.post(new HideLoadingRunnable(this));
	}
}
