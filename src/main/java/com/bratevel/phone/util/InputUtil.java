package com.bratevel.phone.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers: a touch outside the focused text field hides the keyboard.
 */
public final class InputUtil {
	/** True when the focus is an EditText and the touch falls outside it. */
	public static boolean shouldHideInput(View focus, MotionEvent event) {
		// A null focus is no EditText, so it never hides the keyboard.
		if (!(focus instanceof EditText))
			return false;
		int[] location = new int[2];
		focus.getLocationInWindow(location);
		float x = event.getX(), y = event.getY();
		// A touch exactly on the field's edge counts as inside.
		return x < location[0] || x > location[0] + focus.getWidth() || y < location[1] || y > location[1] + focus.getHeight();
	}

	public static void hideInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A missing manager or view makes this a no-op.
		if (imm != null && view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
