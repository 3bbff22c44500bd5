package com.bratevel.pdfreadlib.render.loader;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.pdfreadlib.render.page.PageBitmap;
import com.bratevel.pdfreadlib.render.page.RenderCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Draws pages of a core on its own thread and keeps the latest ones. A page is drawn at the
 * loader's height, or at the height of a larger view handed in as extra; the callback gets the
 * page, the drawn bitmap and the extra on the main thread, and first the page size at the loader's
 * height whenever that size changes.
 */
public final class PageLoader {
	private static final int CACHE_SIZE = 12;

	private final MuPDFCore core;
	private final RenderCallback callback;
	private final int heightPx;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final List<Future<?>> tasks = new ArrayList<Future<?>>();
	/**
	 * Access order: get moves an entry to the end, so iteration starts at the least recently used
	 * entry, which is evicted first.
	 */
	private final Map<String, PageBitmap> cache = new LinkedHashMap<String, PageBitmap>(16, 0.75f, true);
	private Point lastSize;

	public PageLoader(MuPDFCore core, RenderCallback callback, int heightPx) {
		this.core = core;
		this.callback = callback;
		this.heightPx = heightPx;
	}

	/** Cache key: a screen index means other pages in single and two-page mode. */
	private String keyOf(int page) {
		// For example "2:5" and "1:5" are kept apart for screen 5.
		return core.getDisplayPages() + ":" + page;
	}

	/** The drawn page if it is kept; touch moves it to the end of the eviction order. */
	public synchronized PageBitmap getCached(int page, boolean touch) {
		String key = keyOf(page);
		if (touch) {
			return cache.get(key);
		}
		// Iterating does not count as an access, so the eviction order stays as it is.
		for (Map.Entry<String, PageBitmap> entry : cache.entrySet()) {
			if (entry.getKey().equals(key)) {
				return entry.getValue();
			}
		}
		return null;
	}

	public synchronized void load(final int page, final Object extra) {
		int height = heightPx;
		if (extra instanceof View) {
			View view = (View) extra;
			// The inner height of the view is used when it is larger. With heightPx 200 and a 600
			// px view padded 8 and 8, the draw height is 584.
			height = Math.max(heightPx, view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
		}
		final int drawHeight = height;
		final String key = keyOf(page);
		// Finished futures are pruned here, so the list only holds pending or running draws.
		for (Iterator<Future<?>> it = tasks.iterator(); it.hasNext();) {
			if (it.next().isDone()) {
				it.remove();
			}
		}
		// After release the executor rejects new submissions, and the catch turns load into a
		// no-op.
		try {
			tasks.add(executor.submit(new Runnable() {
				@Override
				public void run() {
					// An out-of-range page is dropped without any callback.
					if (page < 0 || page >= core.countPages()) {
						return;
					}
					Point pageSize = core.getPageSize(page);
					// The width keeps the page's aspect ratio and is at least 1: a 600×800 page at
					// height 584 is 438 wide, using integer division.
					Bitmap bitmap = core.drawPage(page, Math.max(1, drawHeight * pageSize.x / pageSize.y), drawHeight);
					final PageBitmap pageBitmap = new PageBitmap(bitmap);
					// The reported size is always at the loader's height, whatever height the page
					// was drawn at.
					final Point size = new Point(Math.max(1, heightPx * pageSize.x / pageSize.y), heightPx);
					synchronized (PageLoader.this) {
						cache.put(key, pageBitmap);
						Iterator<String> it = cache.keySet().iterator();
						// Evicts the least recently used entries until 12 remain.
						while (cache.size() > CACHE_SIZE && it.hasNext()) {
							it.next();
							it.remove();
						}
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// lastSize is only read and written on the main thread.
							if (!size.equals(lastSize)) {
								lastSize = size;
								callback.onPoint(size);
							}
							callback.onPageRendered(page, pageBitmap, extra);
						}
					});
				}
			}));
		} catch (RejectedExecutionException e) {
			// released
		}
	}

	/** Drops the draws that have not started yet. */
	public synchronized void clearTasks() {
		for (Future<?> task : tasks) {
			// cancel(false) leaves a running draw to finish, and it still posts its result.
			task.cancel(false);
		}
		tasks.clear();
	}

	/** Stops the loader; forget also drops the kept pages. */
	public synchronized void release(boolean forget) {
		// Queued and running draws still complete after shutdown; call clearTasks first to drop
		// the queued ones.
		executor.shutdown();
		if (forget) {
			cache.clear();
		}
	}
}
