/*
 * Fetches a document's page list as JSON from the server on a background thread, parses it, and
 * saves the raw text in the app cache folder. If the fetch or parse fails, it parses the saved
 * copy instead. The result is posted to the main thread and reaches the callback only if that
 * callback is still the one registered for the load's key, so release or a newer load for the same
 * key makes an earlier answer disappear.
 */
package com.bratevel.pdfreadlib.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratevel.pdfreadlib.activity.CacheLoadCallback;
import com.bratevel.pdfreadlib.bookmark.PageInfo;
import com.bratevel.pdfreadlib.bookmark.PageList;
import com.bratevel.pdfreadlib.task.BackgroundTasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the page list of a document read online from the server, keeping the last answer in the
 * app's cache folder for when the server cannot be reached. A load belongs to a key; releasing
 * the key drops its answer.
 */
public final class CacheManager {
	/**
	 * Shared prefix of the page-list URLs built in loadList.
	 */
	private static final String BASE_URL = "http://api.example/v1/";
	private static CacheManager instance;

	private final File cacheDir;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * At most one waiting callback per key; it is guarded by its own lock because load runs on the
	 * caller's thread and delivery runs on the main thread.
	 */
	private final Map<String, CacheLoadCallback> pending = new HashMap<String, CacheLoadCallback>();

	private CacheManager(Context context) {
		cacheDir = context.getApplicationContext().getCacheDir();
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager(context);
		}
		return instance;
	}

	/** The list goes to the callback on the main thread, unless the key is released first. */
	public void load(final String docId, final String key, final CacheLoadCallback callback) {
		synchronized (pending) {
			// A second load under the same key replaces the first callback, so only the newest
			// load for a key can deliver.
			pending.put(key, callback);
		}
		BackgroundTasks.execute(new Runnable() {
			@Override
			public void run() {
				final PageList list = loadList(docId);
				// Null means neither the server nor the saved copy gave a list; the callback is
				// then never called and stays registered until released or replaced.
				if (list == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							// Compared by identity: a released key gives null, and a replaced one
							// gives the newer callback, so a stale result is dropped in both
							// cases.
							if (pending.get(key) != callback) {
								return;
							}
							pending.remove(key);
						}
						// Called outside the lock, so onLoaded may call load or release again.
						callback.onLoaded(list);
					}
				});
			}
		});
	}

	public void release(String key) {
		synchronized (pending) {
			pending.remove(key);
		}
	}

	private PageList loadList(String docId) {
		File cached = new File(cacheDir, "pagelist_" + docId + ".json");
		// An id starting with "b_" is a book and is sent without that prefix, for example "b_42"
		// gives Book/pages/id/42. Any other id is sent unchanged to the magazine path.
		String url = BASE_URL + (docId.startsWith("b_") ? "Book/pages/id/" + docId.substring(2) : "Magazine/pages/id/" + docId);
		try {
			String text = read(new URL(url).openStream());
			PageList list = parse(text);
			// The copy is written only after parse succeeds, so a bad reply never replaces a good
			// saved list. If the write throws, the parsed list is discarded and the saved copy is
			// used instead.
			FileOutputStream out = new FileOutputStream(cached);
			out.write(text.getBytes("UTF-8"));
			out.close();
			return list;
		} catch (Exception e) {
			Log.e("CacheManager", "page list not loaded: " + url, e);
		}
		// Fallback for any failure above, including a status other than 1.
		try {
			return cached.exists() ? parse(read(new FileInputStream(cached))) : null;
		} catch (Exception e) {
			Log.e("CacheManager", "cached page list unreadable: " + cached, e);
			return null;
		}
	}

	private static String read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** {"status":1,"data":[{"pageName":"1.pdf"},...]} */
	private static PageList parse(String text) throws Exception {
		JSONObject json = new JSONObject(text);
		// A missing or non-1 status throws, so a refused request is handled the same way as a
		// network failure.
		if (json.optInt("status") != 1) {
			throw new IllegalStateException("status " + json.optInt("status"));
		}
		JSONArray data = json.getJSONArray("data");
		PageList list = new PageList();
		for (int i = 0; i < data.length(); i++) {
			PageInfo page = new PageInfo();
			page.pageName = data.getJSONObject(i).getString("pageName");
			list.pages.add(page);
		}
		return list;
	}
}
