package com.bratevel.share_library;

/**
 * Dialog style resource id.
 */
public final class ThemeRes {
	public static final int dialogTheme;
	static {
		dialogTheme = 0x7f090143;
	}
}
