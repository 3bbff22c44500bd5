package com.bratevel.pdfreadlib.render.page;

import android.graphics.Bitmap;

/** A drawn page. */
public final class PageBitmap {
	private final Bitmap bitmap;

	public PageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Right edge of the drawn page, in pixels. */
	public int getRight() {
		// Equals the bitmap's width, because the page starts at the left edge.
		return bitmap.getWidth();
	}
}
