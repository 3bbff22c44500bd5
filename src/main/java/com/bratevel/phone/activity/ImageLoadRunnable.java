/*
 * Loads one page's bitmap off the UI thread and reports back through activity.handler in this
 * order: ShowLoadingRunnable, then ShowBitmapRunnable unless cancelled, then HideLoadingRunnable.
 * Sources are tried in turn until one gives a bitmap. The first is the local cache path or, when
 * loadFinal is set, the cached image. Next come the URL's file path and a fresh download. The last
 * is the cached image, tried only when startIndex is 6.
 */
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
	private String imageUrl;
	int position;

	public ImageLoadRunnable(NewImageReadActivity activity, String imageUrl, int page) {
		this.activity = activity;
		this.cancelled = false;
		this.imageUrl = imageUrl;
		this.position = page;
	}

	public final void cancel() {
		cancelled = true;
		Thread.interrupted();
	}

	public final void run() {
		activity.handler.post(new ShowLoadingRunnable(this));
		boolean hasCache = true;
		Bitmap bitmap = null;
		String imagePath;
		if (activity.localMode) {
			imagePath = activity.getCachePath(position);
			bitmap = ImageHelper.loadBitmap(imagePath);
		} else {
			imagePath = FileUtil.getImagePath(this.imageUrl);
			if (activity.loadFinal) {
				bitmap = ImageHelper.loadCachedBitmap(activity.getApplicationContext(), this.imageUrl);
			}
		}
		if (bitmap == null) {
			imagePath = FileUtil.getImagePath(this.imageUrl);
			bitmap = ImageHelper.loadBitmap(imagePath);
		}
		if (bitmap == null) {
			hasCache = false;
		}
		if (bitmap == null) {
			// Nothing at the URL-derived path decoded, so that file is removed before the download
			// writes a fresh one there.
			new File(imagePath).delete();
			ImageHelper.downloadFile(this.imageUrl, imagePath);
			bitmap = ImageHelper.loadBitmap(imagePath);
		}
		if (bitmap == null && activity.startIndex == 6) {
			if (bitmap == null) {
				bitmap = ImageHelper.loadCachedBitmap(activity.getApplicationContext(), this.imageUrl);
			}
		}
		if (!this.cancelled) {
			// A cached bitmap is posted 200 ms late, so HideLoadingRunnable, posted without delay,
			// runs before it. A downloaded bitmap is shown before HideLoadingRunnable runs.
			int delay = hasCache ? 200 : 0;
			activity.handler.postDelayed(new ShowBitmapRunnable(this, bitmap), delay);
		}
		activity.handler.post(new HideLoadingRunnable(this));
	}
}
