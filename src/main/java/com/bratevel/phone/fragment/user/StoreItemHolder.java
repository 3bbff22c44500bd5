package com.bratevel.phone.fragment.user;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * listview item的holder
 */
final class StoreItemHolder {
	/**
	 * item的icon
	 */
	ImageView icon;

	/**
	 * item的name
	 */
	TextView nameText;

	/**
	 * item的date
	 */
	TextView dateText;

	/**
	 * cancel button
	 */
	Button cancelButton;
}
