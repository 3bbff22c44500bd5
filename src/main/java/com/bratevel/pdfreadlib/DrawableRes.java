/*
 * Holds the drawable ids of the reader screen; MuPDFActivity swaps the two switch icons to show
 * bookmark state and puts the bookmark icon on its read-direction button.
 */
package com.bratevel.pdfreadlib;

import com.bratevel.mobileforcamera.reader.R;

/**
 * Drawable resource ids of the reader screen.
 */
public final class DrawableRes {
	public final static int iconSwitchOff = R.drawable.pdf_icon_switch_off;
	public final static int iconSwitchOn = R.drawable.pdf_icon_switch_on;
	public final static int iconThumb = R.drawable.pdf_icon_thumb;
	public final static int iconBookmark = R.drawable.pdf_icon_bookmark;
}
