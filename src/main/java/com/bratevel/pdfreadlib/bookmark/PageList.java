package com.bratevel.pdfreadlib.bookmark;

import java.util.ArrayList;
import java.util.List;

/** The pages of a document read online, in reading order. */
public final class PageList {
	/**
	 * Starts empty; parse appends pages in the server's array order.
	 */
	public List<PageInfo> pages = new ArrayList<PageInfo>();
}
