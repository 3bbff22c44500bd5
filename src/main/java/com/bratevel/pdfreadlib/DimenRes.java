package com.bratevel.pdfreadlib;

import com.bratevel.mobileforcamera.reader.R;

/**
 * Dimension resource ids, read as pixel sizes; a raw one must match the generated id.
 */
public final class DimenRes {
	public final static int thumbnailWidth = 2131230853;
	public final static int thumbnailHeight = R.dimen.pdf_thumbnail_height;
	public final static int bottomBarHeightPortrait = R.dimen.pdf_bottom_bar_height_portrait;
	public final static int bottomBarHeightLandscape = R.dimen.pdf_bottom_bar_height_landscape;
}
