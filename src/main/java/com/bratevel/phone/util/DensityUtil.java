package com.bratevel.phone.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the given context's screen.
 */
public final class DensityUtil {
	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds to nearest: 3dp at density 1.5 is 4.5, giving 5px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
