/*
 * Handles taps on FontPopup's three font-size views; one instance is shared by all three.
 */
package com.bratevel.common.popup;

import android.content.Context;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newcustom.view.MyTextView2;
import com.bratevel.phone.util.FileUtil;

final class FontClickListener implements View.OnClickListener {

	final FontPopup owner;

	FontClickListener(FontPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Tapping the size that is already selected does nothing: no callback and no preference
		// write.
		if (v.getId() == owner.selectedFontViewId) {
			return;
		}
		// Uses selectedFontViewId to find the previous choice and unhighlights it before the new
		// view is highlighted.
		switch (owner.selectedFontViewId) {
		case R.id.pw_font_small_tv:
			owner.setFontSelected(owner.smallFontView, false);
			break;
		case R.id.pw_font_normal_tv:
			owner.setFontSelected(owner.normalFontView, false);
			break;
		case R.id.pw_font_big_tv:
			owner.setFontSelected(owner.bigFontView, false);
			break;
		}
		switch (v.getId()) {
		case R.id.pw_font_small_tv:
			// FileUtil.toPx converts 16, 18 or 20, and fontId records 0, 1 or 2 to match. For
			// example, tapping the big view sets fontId to 2.
			owner.fontSize = FileUtil.toPx(16.0F);
			owner.fontId = 0;
			owner.setFontSelected((MyTextView2) v, true);
			break;
		case R.id.pw_font_normal_tv:
			owner.fontSize = FileUtil.toPx(18.0F);
			owner.fontId = 1;
			owner.setFontSelected((MyTextView2) v, true);
			break;
		case R.id.pw_font_big_tv:
			owner.fontSize = FileUtil.toPx(20.0F);
			owner.fontId = 2;
			owner.setFontSelected((MyTextView2) v, true);
			break;
		}
		// The listener receives the new size before the popup closes.
		owner.notifyFontSize(owner.fontSize);

		owner.selectedFontViewId = v.getId();
		owner.hide();
		
		// These are two separate synchronous commits to the "font" file. FontPopup's constructor
		// reads font_id back to restore the highlight.
		v.getContext().getSharedPreferences("font", Context.MODE_PRIVATE).edit().putInt("font_size", owner.fontSize).commit();
		v.getContext().getSharedPreferences("font", Context.MODE_PRIVATE).edit().putInt("font_id", owner.fontId).commit();
	}
}
