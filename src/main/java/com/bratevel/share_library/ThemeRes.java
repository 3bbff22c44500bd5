/*
 * Gives the dialog theme id from the app's R class, which both dialogs use.
 */
package com.bratevel.share_library;

import com.bratevel.mobileforcamera.reader.R;

public final class ThemeRes {
	public static final int dialogTheme;
	static {
		dialogTheme = R.style.ShareDialogTheme;
	}
}
