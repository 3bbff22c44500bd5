package com.bratevel.phone.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen helpers of the reader.
 */
public final class ScreenUtil {
	/**
	 * Sets this window's brightness; value is the bar position (8..98), brightness the same as a
	 * fraction of the bar (0..1), which the window takes.
	 */
	public static void setBrightness(Activity activity, int value, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The attributes are fetched, changed and set back, as the change takes effect only
		// through setAttributes.
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
	}
}
