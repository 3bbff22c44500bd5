/*
 * Downloads a document's page files one by one on a single worker thread, first writing each file
 * under a temporary name. Each page that is on the device, whether found or just fetched, is
 * reported to the listener from that worker thread with its 1-based number. Call setPages before
 * startPreload. pause stops the loop before the next page, and a later start walks the list again
 * from page one, skipping files that exist.
 */
package com.bratevel.pdfreadlib.download.page;

import android.util.Log;

import com.bratevel.pdfreadlib.bookmark.PageInfo;
import com.bratevel.pdfreadlib.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the page files of a document read online, in page order, into the device's page folder,
 * and tells the listener of each page as it arrives. Pages already on the device are not fetched
 * again.
 */
public final class Downloader {
	private static final String BASE_URL = "http://api.example/v1/";

	private final DownloadListener listener;
	private final boolean isMag;
	private List<PageInfo> pages = new ArrayList<PageInfo>();
	private String docId;
	/**
	 * Written by the caller's thread and read by the worker on each loop step, hence volatile.
	 */
	private volatile boolean paused;
	private Thread worker;

	public Downloader(DownloadListener listener, boolean isMag) {
		this.listener = listener;
		this.isMag = isMag;
	}

	public void setPages(List<PageInfo> pages, String docId) {
		this.pages = pages;
		this.docId = docId;
	}

	public synchronized void startPreload() {
		paused = false;
		// A live worker keeps the list and id it started with, so a setPages made while it runs
		// takes effect only on the next start after it ends. Clearing paused first lets a worker
		// that has not yet seen a pause carry on.
		if (worker != null && worker.isAlive()) {
			return;
		}
		// Copied so the worker does not see later setPages calls.
		final List<PageInfo> list = pages;
		final String id = docId;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				// A pause takes effect between pages; a fetch already in progress is finished
				// first.
				for (int i = 0; i < list.size() && !paused; i++) {
					String name = list.get(i).pageName;
					String path = isMag ? FileUtils.getMagazinePagePath(id, name) : FileUtils.getBookPagePath(id, name);
					// Books have every "b_" removed from the id, for example "b_7" and page
					// "3.pdf" give Book/page/id/7/name/3.pdf. Magazine ids are used unchanged.
					String url = BASE_URL + (isMag ? "Magazine/page/id/" + id : "Book/page/id/" + id.replace("b_", ""))
							+ "/name/" + name;
					// A page that fails to fetch is skipped and not reported, and it is not
					// retried in this pass.
					if (new File(path).exists() || fetch(url, new File(path))) {
						listener.onPageDownloaded(path, String.valueOf(i + 1), 1);
					}
				}
			}
		});
		worker.start();
	}

	public void pause() {
		paused = true;
	}

	private static boolean fetch(String url, File file) {
		// Downloading to a side file means an interrupted download never leaves a partial file
		// under the final name, which the exists check would accept as a finished page.
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
			// The page counts as downloaded only if the rename succeeds.
			return part.renameTo(file);
		} catch (Exception e) {
			Log.e("Downloader", "page download failed: " + url, e);
			// Removes any partial data so the next attempt starts clean.
			part.delete();
			return false;
		}
	}
}
