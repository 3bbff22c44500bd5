/*
 * Static front for the image loader, in which every method forwards to ImageLoaderUtil. The shared
 * enabled flag gates only downloadFile, displayImageIfEnabled and displayImageWithResource;
 * background display, bitmap loading and cache lookups run regardless.
 */
package com.bratevel.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.imagecache.ImageLoaderUtil;
import com.bratevel.phone.util.FileUtil;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 封装imageLoader的方法
 */
public final class ImageHelper {
	
	/**
	 * Mutable and static, so switching it affects every caller at once.
	 */
	public static boolean enabled = true;

	public static Bitmap loadBitmap(String uri) {
		return ImageLoaderUtil.decodeBitmapFile(uri);
	}
	
	public static PauseOnScrollListener getScrollListener(View view) {
		return ImageLoaderUtil.createPauseOnScrollListener(view);
	}
	
	public static String downloadFile(String url, String savePath) {
		// Returns null instead of downloading while disabled.
		return enabled ? ImageLoaderUtil.downloadFile(url, savePath) : null;
	}

	public static void setCachePath(Context c, String cachePath) {
		ImageLoaderUtil.setImagePath(c, cachePath);
	}

	public static void displayImage(View imageView, String imageUrl) {
		ImageLoaderUtil.loadBackground(imageView, imageUrl);
	}
	
	public static void displayImageIfEnabled(ImageView imageView, String imageUrl) {
		if (enabled) ImageLoaderUtil.displayImage(imageView, imageUrl);
	}

	public static void displayImageWithResource(ImageView iv, String imageUrl, int resId) {
		if (enabled) ImageLoaderUtil.displayImageWithPlaceholder(iv, imageUrl, resId);
	}
	
	public static boolean isDownloadAllowed(Context c) {
		SharedPreferences sp = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// With wifi_download set to true, downloading is allowed only on Wi-Fi; when the
		// preference is false or missing, it is always allowed.
		return !sp.getBoolean("wifi_download", false) || FileUtil.isWifiConnected(c);
	}

	public static String findCachedFile(Context c, String url) {
		return ImageLoaderUtil.findCachedFile(c, url);
	}
	
	public static Bitmap loadCachedBitmap(Context c, String url) {
		return ImageLoaderUtil.loadCachedBitmap(c, url);
	}
	
}
