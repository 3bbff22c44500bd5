package com.bratevel.pdfreadlib;

/**
 * Raw drawable resource ids; they must match the packaging app's generated ids.
 */
public final class DrawableRes {
	public final static int iconSwitchOff = 2130837683;
	public final static int iconSwitchOn = 2130837685;
	public final static int iconThumb = 2130837688;
	public final static int iconBookmark = 2130837693;
}
