package com.bratevel.pdfreadlib.bookmark;

/** One page of a document read online: the name of its file. */
public final class PageInfo {
	/**
	 * A file name, such as "1.pdf", used in the page's path and URL.
	 */
	public String pageName;
}
