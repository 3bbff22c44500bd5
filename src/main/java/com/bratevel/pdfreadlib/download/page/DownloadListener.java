package com.bratevel.pdfreadlib.download.page;

/** Told of each page file that is on the device: type 0 a picture, 1 a page; page is 1-based. */
public interface DownloadListener {
	/**
	 * page is a decimal string, such as "3" for the third page.
	 */
	void onPageDownloaded(String path, String page, int type);
}
