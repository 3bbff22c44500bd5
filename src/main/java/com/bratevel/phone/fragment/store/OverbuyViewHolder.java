/*
 * Holds a related-book row's cover and title views, stored as the row's tag.
 */
package com.bratevel.phone.fragment.store;

import android.widget.ImageView;
import android.widget.TextView;

final class OverbuyViewHolder {
	
	OverbuyViewHolder(OverbuyAdapter overbuyAdapter) {
		adapter = overbuyAdapter;
	}
	
	ImageView icon;
	TextView titleView;
	final OverbuyAdapter adapter;

}
