package com.bratevel.pdfreadlib.view.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.artifex.mupdfdemo.MuPDFCore;

/**
 * Shows the pages of a document read online one at a time; a sideways swipe turns the page. A page
 * is drawn once its file is on the device; until then its number is shown.
 */
public abstract class ReaderView extends View {
	/**
	 * Bitmaps by page index, all drawn for the current view height.
	 */
	private final SparseArray<Bitmap> drawn = new SparseArray<Bitmap>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private int start;
	private int end;
	private int current;
	private float downX;

	public ReaderView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(24 * context.getResources().getDisplayMetrics().density);
		setBackgroundColor(Color.DKGRAY);
	}

	/** Opens a page's downloaded file, or null while it is not there. */
	protected abstract MuPDFCore openPage(int index);

	/** The pages from start up to (not including) end can be shown. */
	public void setPageRange(int start, int end) {
		this.start = start;
		this.end = end;
		// current is kept within start..end-1: with start 0, end 5 and current 7 it becomes 4. An
		// empty range gives start.
		showPage(Math.max(start, Math.min(end - 1, current)));
	}

	private void showPage(int page) {
		current = page;
		if (drawn.get(page) == null) {
			refreshPage(page);
		}
		invalidate();
	}

	private boolean isNear(int page) {
		// The current page and the one on each side of it.
		return Math.abs(page - current) <= 1;
	}

	public boolean shouldRefreshPicture(int page) {
		return page == current && drawn.get(page) == null;
	}

	/** Pictures are not kept; the page's placeholder is drawn again. */
	public void refreshPicture(int page) {
		invalidate();
	}

	public boolean shouldRefreshPage(int page) {
		return isNear(page) && drawn.get(page) == null;
	}

	/** Draws the page from its file if it is there. */
	public void refreshPage(int page) {
		// Pages outside the range are never opened.
		if (page < start || page >= end) {
			return;
		}
		MuPDFCore core = openPage(page);
		// While the file is not there, the placeholder stays.
		if (core == null || core.countPages() == 0) {
			return;
		}
		Point size = core.getPageSize(0);
		// Before layout the page's own height is used. The width keeps the page's shape: a 600x800
		// page at height 1600 gets width 1200, and never less than 1.
		int height = getHeight() > 0 ? getHeight() : size.y;
		int width = Math.max(1, height * size.x / size.y);
		drawn.put(page, core.drawPage(0, width, height));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bitmaps drawn for the old height are dropped, and only the current page is drawn again.
		drawn.clear();
		if (end > start) {
			refreshPage(current);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap page = drawn.get(current);
		if (page == null) {
			// Placeholder numbered from 1: page 0 with end 12 reads "1 / 12". With end 0 the total
			// shows as 1.
			canvas.drawText((current + 1) + " / " + Math.max(end, 1), getWidth() / 2f, getHeight() / 2f, textPaint);
			return;
		}
		// Fits the whole page, centred, without changing its shape.
		float scale = Math.min((float) getWidth() / page.getWidth(), (float) getHeight() / page.getHeight());
		canvas.save();
		canvas.translate((getWidth() - page.getWidth() * scale) / 2, (getHeight() - page.getHeight() * scale) / 2);
		canvas.scale(scale, scale);
		canvas.drawBitmap(page, 0, 0, null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float distance = event.getX() - downX;
			// Only x counts, and a swipe never leaves the range.
			if (distance < -touchSlop && current < end - 1) {
				showPage(current + 1);
			} else if (distance > touchSlop && current > start) {
				showPage(current - 1);
			}
			return true;
		default:
			// Every event is consumed so the ACTION_UP of a gesture arrives here.
			return true;
		}
	}
}
