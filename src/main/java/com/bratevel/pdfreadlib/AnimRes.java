package com.bratevel.pdfreadlib;

/**
 * Raw animation resource ids; they must match the packaging app's generated ids.
 */
public final class AnimRes {
	public static final int animPageStay = 2130968590;
	public static final int animPageEnter = 2130968591;
	public static final int animPageExit = 2130968592;
}
