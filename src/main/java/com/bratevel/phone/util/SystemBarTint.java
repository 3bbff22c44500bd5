/*
 * Adds tint views over the status and navigation bars of a translucent window. On KitKat and
 * later, the constructor picks which bars to tint from the theme's translucent attributes and the
 * window flags. It drops the navigation bar when SystemBarMetrics reports none, then appends a
 * hidden view for each remaining bar to the decor view. showStatusBar reveals the status tint and
 * setStatusBarColor recolors it; neither touches any view when the status bar was not enabled.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public final class SystemBarTint {
	private final SystemBarMetrics config;
	private View statusBarView;
	private View navBarView;
	private boolean visible;
	private boolean hasStatusBar;
	private boolean hasNavBar;
	/**
	 * Read once at class load through the hidden SystemProperties.get, by reflection. It stays
	 * null below KitKat or if any step throws.
	 */
	static String hardwareKeys;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class cls = Class.forName("android.os.SystemProperties");
				Method method = cls.getDeclaredMethod("get",new Class[] { String.class });
				method.setAccessible(true);
				hardwareKeys = (String) method.invoke(null,new Object[] { "qemu.hw.mainkeys" });
			} catch (Throwable e) {
				hardwareKeys = null;
			}
		}
	}

	public final void setStatusBarColor(int color) {
		if (hasStatusBar) {
			statusBarView.setBackgroundColor(color);
		}
	}

	public SystemBarTint(Activity activity) {
		Window window = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			TypedArray array = activity
					.obtainStyledAttributes(new int[] {
							android.R.attr.windowTranslucentStatus,
							android.R.attr.windowTranslucentNavigation });
			try {
				this.hasStatusBar = array.getBoolean(0, false);
				this.hasNavBar = array.getBoolean(1, false);
			} finally {
				// Recycled in finally so the TypedArray is released even if a read throws.
				array.recycle();
			}
			WindowManager.LayoutParams attrs = window.getAttributes();
			// A translucent flag set on the window enables a bar even when the theme attribute is
			// false.
			if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
				this.hasStatusBar = true;
			}
			if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
				this.hasNavBar = true;
			}
		}
		config = new SystemBarMetrics(activity, hasStatusBar, hasNavBar);
		// The metrics are built with the requested flags. The navigation tint is then dropped on
		// devices without a navigation bar, and the status bar margin below uses this corrected
		// flag.
		if (!config.hasNavBarOnDevice()) {
			hasNavBar = false;
		}
		if (hasStatusBar) {
			statusBarView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, config
							.getStatusBarHeight());
			params.gravity = Gravity.TOP;
			// In landscape the navigation bar sits on the right, so the status tint stops short of
			// it by the bar's width.
			if (hasNavBar && !config.isPortrait()) {
				params.rightMargin = config.getNavBarWidth();
			}
			statusBarView.setLayoutParams(params);
			statusBarView.setBackgroundColor(-1728053248);
			statusBarView.setVisibility(View.GONE);
			// The views are added after the decor's existing children, so the decor's FrameLayout
			// draws them on top.
			decorViewGroup.addView(statusBarView);
		}
		if (hasNavBar) {
			navBarView = new View(activity);
			FrameLayout.LayoutParams params;
			if (config.isPortrait()) {
				params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, config
								.getNavBarHeight());
				// At the bottom; in landscape at the right, with the bar's width.
				params.gravity = Gravity.BOTTOM;
			} else {
				params = new FrameLayout.LayoutParams(config.getNavBarWidth(),
						FrameLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.RIGHT;
			}
			navBarView.setLayoutParams(params);
			navBarView.setBackgroundColor(-1728053248);
			navBarView.setVisibility(View.GONE);
			decorViewGroup.addView(navBarView);
		}
	}

	public final void showStatusBar() {
		visible = true;
		if (hasStatusBar) {
			statusBarView.setVisibility(View.VISIBLE);
		}
	}

	public final SystemBarMetrics getConfig() {
		return config;
	}
}
