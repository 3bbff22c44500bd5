package com.bratevel.pdfreadlib;

/**
 * Raw dimension resource ids, read as pixel sizes; they must match generated ids.
 */
public final class DimenRes {
	public final static int thumbnailWidth = 2131230853;
	public final static int thumbnailHeight = 2131230854;
	public final static int bottomBarHeightPortrait = 2131230857;
	public final static int bottomBarHeightLandscape = 2131230858;
}
