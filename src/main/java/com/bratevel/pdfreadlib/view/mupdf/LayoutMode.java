package com.bratevel.pdfreadlib.view.mupdf;

/** Orientation the page view lays pages out for. */
public enum LayoutMode {
	/**
	 * PageView.setLayoutMode redraws the current screen for either value.
	 */
	LANDSCAPE, PORTRAIT
}
