package com.bratevel.pdfreadlib.view.mupdf;

import android.widget.ImageView;

/** Feeds a SlideView with page previews and hears the page it is slid to. */
public interface PageLoadListener {
	void loadBitmap(int page, ImageView view);

	void setPageBitmap(ImageView view, int page);

	/**
	 * Gets the zero-based slider position, and only for moves made by the user.
	 */
	void onProgress(Integer page);
}
