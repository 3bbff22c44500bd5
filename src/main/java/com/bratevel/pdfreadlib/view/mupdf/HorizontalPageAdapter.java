/*
 * Supplies one ImageView per screen of the core to the thumbnail bar and frames the current one in
 * orange. A row that is not in the loader's cache is left blank and queued for drawing with the
 * row itself passed as extra. The drawn image returns through onPageLoaded and is set only if the
 * row still shows that page. The loader's size report, passed in through updateItemSize, fixes the
 * row size.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.pdfreadlib.activity.MuPDFActivity;
import com.bratevel.pdfreadlib.render.loader.PageLoader;
import com.bratevel.pdfreadlib.render.page.PageBitmap;

/**
 * The thumbnail bar's rows: one drawn screen each, the current one framed. Thumbnails are drawn
 * by the loader while loading is enabled.
 */
public class HorizontalPageAdapter extends BaseAdapter {
	private final MuPDFActivity activity;
	private final MuPDFCore core;
	private final PageLoader loader;
	private final TwoWayView listView;
	/**
	 * Screen index whose row gets the orange frame.
	 */
	private int currentPosition;
	/**
	 * While false, rows that are not cached stay blank and request no drawing.
	 */
	private boolean loadEnabled = true;
	private int itemWidth;
	private int itemHeight;

	public HorizontalPageAdapter(MuPDFActivity activity, MuPDFCore core, PageLoader loader, TwoWayView listView) {
		this.activity = activity;
		this.core = core;
		this.loader = loader;
		this.listView = listView;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPage(int page) {
		currentPosition = page;
		notifyDataSetChanged();
	}

	/** Rows take the size the pages are drawn at. */
	public void updateItemSize(Point size) {
		// Rebinds only on a real change; the loader reports a size whenever one differs from its
		// last, so this check keeps equal sizes from rebinding every row again.
		if (size.x != itemWidth || size.y != itemHeight) {
			itemWidth = size.x;
			itemHeight = size.y;
			notifyDataSetChanged();
		}
	}

	public void setLoadEnabled(boolean enabled) {
		// The flag is set before rebinding so that getView, run by the rebind, sees loading
		// enabled and requests the rows left blank while it was off.
		if (enabled && !loadEnabled) {
			loadEnabled = true;
			notifyDataSetChanged();
		}
		loadEnabled = enabled;
	}

	/** A drawn thumbnail arrives; it goes into its row if the row still shows that page. */
	public void onPageLoaded(int page, PageBitmap pageBitmap, Object extra) {
		ImageView imageView = (ImageView) extra;
		// Rows are recycled, so by the time a drawing arrives its view may show another page; the
		// tag check keeps such a late image out.
		if (Integer.valueOf(page).equals(imageView.getTag())) {
			imageView.setImageBitmap(pageBitmap.getBitmap());
		}
	}

	@Override
	public int getCount() {
		return core.countPages();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		int pad = 4;
		imageView.setPadding(pad, pad, pad, pad);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Until the loader reports a size, the row fits the bar's height less padding, and the
		// width is three quarters of that. For example, a 200-pixel bar gives 192 by 144.
		int height = itemHeight > 0 ? itemHeight : Math.max(1, listView.getHeight() - 2 * pad);
		int width = itemWidth > 0 ? itemWidth : height * 3 / 4;
		// The padding is added on both sides so that the image area matches the drawn size.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(width + 2 * pad, height + 2 * pad));
		imageView.setBackgroundColor(position == currentPosition ? Color.rgb(255, 140, 0) : Color.TRANSPARENT);
		imageView.setTag(position);
		// Touching keeps visible thumbnails at the end of the loader's eviction order.
		PageBitmap cached = loader.getCached(position, true);
		if (cached != null) {
			imageView.setImageBitmap(cached.getBitmap());
		} else {
			imageView.setImageBitmap(null);
			if (loadEnabled) {
				// The row is the extra, so the loader draws at the larger of its own height and
				// the row's inner height.
				loader.load(position, imageView);
			}
		}
		return imageView;
	}
}
