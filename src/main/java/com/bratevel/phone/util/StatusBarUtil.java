package com.bratevel.phone.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Colours the status bar: the window is made translucent and SystemBarTint lays a view of the
 * colour under the bar; the root view keeps clear of it.
 */
public final class StatusBarUtil {
	public static void setStatusBarColor(Activity activity, View root, int color) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			return;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		SystemBarTint tint = new SystemBarTint(activity);
		tint.showStatusBar();
		tint.setStatusBarColor(color);
		if (root != null)
			root.setFitsSystemWindows(true);
	}
}
