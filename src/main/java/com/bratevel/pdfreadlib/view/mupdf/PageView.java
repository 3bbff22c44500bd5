package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.pdfreadlib.render.loader.PageLoader;
import com.bratevel.pdfreadlib.render.page.PageBitmap;

/**
 * Shows one screen of the document, fitted to the view. A swipe along the read direction turns to
 * the next or previous screen; a tap without a swipe ends in onScrollEnd. Subclasses hear the
 * events through the hooks.
 */
public abstract class PageView extends View {
	private final int touchSlop;
	private MuPDFCore core;
	private PageLoader loader;
	private ReadDirection readDirection = ReadDirection.HORIZONTAL;
	private int currentPage;
	private PageBitmap pageBitmap;
	private boolean progressHidden;
	private float downX;
	private float downY;
	private boolean moved;

	public PageView(Context context) {
		super(context);
		// Movement up to this many pixels still counts as a tap, not a swipe.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setBackgroundColor(Color.GRAY);
	}

	public void bind(MuPDFCore core, PageLoader loader) {
		this.core = core;
		this.loader = loader;
	}

	/** The screens may have changed with the orientation: the current one is drawn again. */
	public void setLayoutMode(LayoutMode layoutMode) {
		requestPage();
	}

	public void setReadDirection(ReadDirection readDirection) {
		this.readDirection = readDirection;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/** Shows a screen, kept within the document, and reports it through onPageChanged. */
	public void setCurrentPage(int page) {
		if (core != null) {
			// Clamped to 0..countPages-1, so page 15 of 12 pages becomes 11. Without a core the
			// value is kept as given.
			page = Math.max(0, Math.min(core.countPages() - 1, page));
		}
		currentPage = page;
		requestPage();
		// Called even when the clamped page equals the one already shown.
		onPageChanged(page);
	}

	private void requestPage() {
		// Cleared first so the previous screen is not drawn while the new one loads. A cached
		// bitmap is shown at once; otherwise the loader answers through setPageBitmap.
		pageBitmap = null;
		if (core != null && loader != null) {
			PageBitmap cached = loader.getCached(currentPage, false);
			if (cached != null) {
				setPageBitmap(currentPage, cached);
			} else {
				loader.load(currentPage, this);
			}
		}
		invalidate();
	}

	/** Takes a drawn screen; one for another screen than the current is dropped. */
	public void setPageBitmap(int page, PageBitmap bitmap) {
		// A late answer for an earlier page, or one arriving after destroyCore, is dropped.
		if (page != currentPage || core == null) {
			return;
		}
		pageBitmap = bitmap;
		// hideProgress runs once for the life of the view, on the first accepted bitmap.
		if (!progressHidden) {
			progressHidden = true;
			hideProgress();
		}
		invalidate();
	}

	public void destroyCore() {
		core = null;
		loader = null;
		pageBitmap = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A load requested before the view had a size may not have produced a bitmap, so it is
		// requested again.
		if (core != null && loader != null && pageBitmap == null) {
			loader.load(currentPage, this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PageBitmap shown = pageBitmap;
		if (shown == null || shown.getBitmap() == null) {
			return;
		}
		int bw = shown.getBitmap().getWidth();
		int bh = shown.getBitmap().getHeight();
		// Fits the whole bitmap in the view. A 600x800 bitmap in a 1080x1920 view gets scale
		// min(1.8, 2.4) = 1.8, is drawn 1080x1440 and starts 240 px from the top.
		float scale = Math.min((float) getWidth() / bw, (float) getHeight() / bh);
		int w = (int) (bw * scale);
		int h = (int) (bh * scale);
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		canvas.drawBitmap(shown.getBitmap(), null, new Rect(left, top, left + w, top + h), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// onScrollStart fires once per gesture, when the finger first passes the slop.
			if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
				moved = true;
				onScrollStart();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Distance is checked again here because a quick swipe can end before any MOVE passed
			// the slop.
			if (moved || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
				float distance = readDirection == ReadDirection.VERTICAL ? event.getY() - downY : event.getX() - downX;
				// One fifth of the view along the read direction, e.g. 216 px for a width of 1080.
				// A shorter swipe turns nothing but still ends in onPageTap.
				int threshold = (readDirection == ReadDirection.VERTICAL ? getHeight() : getWidth()) / 5;
				// A negative distance means the finger moved left or up, which turns forward.
				if (distance < -threshold) {
					setCurrentPage(currentPage + 1);
				} else if (distance > threshold) {
					setCurrentPage(currentPage - 1);
				}
				onPageTap();
			} else {
				onScrollEnd();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** The first screen has been drawn. */
	public void hideProgress() {
	}

	public void onPageChanged(int page) {
	}

	public void onLinkTapped(LinkInfo link) {
	}

	/** The finger left the page after a swipe. */
	public void onPageTap() {
	}

	/** A tap that did not swipe. */
	public void onScrollEnd() {
	}

	/** A swipe has started. */
	public void onScrollStart() {
	}
}
