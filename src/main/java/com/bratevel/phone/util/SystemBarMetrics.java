/*
 * Reads status and navigation bar sizes from the android package's dimension and bool resources by
 * name, using 0 when a resource is missing. Orientation is captured once in the constructor, so
 * after a rotation a new instance is needed for correct nav bar sizes.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Sizes of the system bars for SystemBarTint, read from the platform's dimensions.
 */
final class SystemBarMetrics {
	private final Resources res;
	private final boolean portrait;

	SystemBarMetrics(Activity activity, boolean translucentStatus, boolean translucentNav) {
		res = activity.getResources();
		portrait = res.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	private int dimen(String name) {
		// getIdentifier returns 0 for an unknown name, hence the id > 0 check.
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/** The platform's setting, overridden by the qemu.hw.mainkeys property ("1": hardware keys). */
	final boolean hasNavBarOnDevice() {
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean has = id > 0 && res.getBoolean(id);
		// Any other property value, including null, leaves the platform setting in force.
		if ("1".equals(SystemBarTint.hardwareKeys))
			has = false;
		else if ("0".equals(SystemBarTint.hardwareKeys))
			has = true;
		return has;
	}

	final int getStatusBarHeight() {
		return dimen("status_bar_height");
	}

	final boolean isPortrait() {
		return portrait;
	}

	final int getNavBarHeight() {
		// Landscape reads the landscape height resource; with no nav bar both height and width are
		// 0.
		return hasNavBarOnDevice() ? dimen(portrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
	}

	final int getNavBarWidth() {
		return hasNavBarOnDevice() ? dimen("navigation_bar_width") : 0;
	}
}
