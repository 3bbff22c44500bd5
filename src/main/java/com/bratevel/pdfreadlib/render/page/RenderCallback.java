package com.bratevel.pdfreadlib.render.page;

import android.graphics.Point;

/** Told by a PageLoader when a page is drawn, and of the size it draws pages at. */
public interface RenderCallback {
	void onPageRendered(int page, PageBitmap pageBitmap, Object extra);

	/**
	 * The page size at the loader's height, sent only when it changes.
	 */
	void onPoint(Point size);
}
