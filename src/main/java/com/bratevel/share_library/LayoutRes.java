/*
 * Maps the edit screen, the share dialog and the loading dialog to layout ids from the app's R
 * class, set once in a static block.
 */
package com.bratevel.share_library;

import com.bratevel.mobileforcamera.reader.R;

public final class LayoutRes {
	public static final int activityLayout;
	public static final int dialogLayout;
	public static final int loadingLayout;
	static {
		activityLayout = R.layout.share_edit;
		dialogLayout = R.layout.share_dialog;
		loadingLayout = R.layout.share_loading;
	}
}
