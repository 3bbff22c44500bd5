package com.bratevel.phone.fragment.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a store row's child views found once at inflation, so they can be bound again without
 * lookups.
 */
final class StoreItemHolder {
	View itemLayout;
	ImageView coverView;
	TextView titleView;
	TextView dateView;
	TextView priceView;
}
