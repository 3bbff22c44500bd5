package com.bratevel.pdfreadlib.view.mupdf;

/** Direction a swipe turns pages in. */
public enum ReadDirection {
	/**
	 * VERTICAL measures swipes on y against the height; HORIZONTAL uses x and the width.
	 */
	VERTICAL, HORIZONTAL
}
