/*
 * Shows short toasts from text or a string resource; the showToast overloads only forward to show,
 * so both names behave the same.
 */
package com.bratevel.phone.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public final class ToastUtil {
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}
}
