package com.bratevel.share_library;

/**
 * Layout resource ids used by this library.
 */
public final class LayoutRes {
	public static final int activityLayout;
	public static final int dialogLayout;
	public static final int loadingLayout;
	static {
		activityLayout = 0x7f03008c;
		dialogLayout = 0x7f03008d;
		loadingLayout = 0x7f03008f;
	}
}
