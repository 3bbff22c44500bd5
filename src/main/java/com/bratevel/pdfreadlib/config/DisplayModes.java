package com.bratevel.pdfreadlib.config;

/**
 * Reader screen display modes, numbered from 1 (0 means not initialised): the thumbnail bar or
 * the slide bar under the page.
 */
public final class DisplayModes {
	public static final int THUMBNAIL_BAR = 1;
	public static final int SLIDE_BAR = 2;
	public static final int defaultMode = SLIDE_BAR;

	private DisplayModes() {
	}

	/**
	 * Returns a new array each call, in numeric order.
	 */
	public static int[] values() {
		return new int[] { THUMBNAIL_BAR, SLIDE_BAR };
	}
}
