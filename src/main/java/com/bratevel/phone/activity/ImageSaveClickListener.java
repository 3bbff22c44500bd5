/*
 * Copies the current page image into the system image store and shows a toast with the location it
 * returns.
 */
package com.bratevel.phone.activity;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.bratevel.image.ImageHelper;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.ToastUtil;

final class ImageSaveClickListener implements View.OnClickListener {
	final NewImageReadActivity activity;

	ImageSaveClickListener(NewImageReadActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		try {
			// In local mode, the page is read from its cache path; otherwise page 0 comes from the
			// image cache and later pages from the file store.
			String imagePath;
			if (activity.localMode) {
				imagePath = activity.getCachePath(activity.readView.getCurrentPage());
			} else {
				int pageIndex = activity.readView.getCurrentPage();
				if (pageIndex == 0) {
					imagePath = ImageHelper.findCachedFile(activity.getApplicationContext(), activity.getItemUrl(pageIndex));
				} else {
					imagePath = FileUtil.getImagePath(activity.getItemUrl(pageIndex));
				}
			}
			Bitmap bitmap = ImageHelper.loadBitmap(imagePath);
			// If no bitmap decodes, nothing is stored and no toast appears; any exception is
			// printed and swallowed.
			if (bitmap != null) {
				// insertImage returns the new image's content URL as a string, or null when
				// storing fails, and that string is shown as it is.
				String url = MediaStore.Images.Media.insertImage(
						activity.getContentResolver(), bitmap, null, null);
				ToastUtil.show(activity.getApplicationContext(), "保存成功,路径："+ url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
