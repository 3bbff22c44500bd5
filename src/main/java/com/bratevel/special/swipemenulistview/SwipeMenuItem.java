package com.bratevel.special.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: a title on a background, a given width in pixels.
 */
public class SwipeMenuItem {
	String title;
	int titleColor = Color.WHITE;
	Drawable background = new ColorDrawable(Color.RED);
	int width;

	public SwipeMenuItem(Context context) {
		width = (int) (90 * context.getResources().getDisplayMetrics().density);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
