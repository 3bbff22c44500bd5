package com.bratevel.pdfreadlib.view.mupdf;

/** Direction a TwoWayView scrolls in. */
public enum ScrollOrientation {
	/**
	 * Only value; TwoWayView lays rows out sideways whatever is passed.
	 */
	HORIZONTAL
}
