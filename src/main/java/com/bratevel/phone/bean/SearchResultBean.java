package com.bratevel.phone.bean;

import java.util.List;

/**
 * Search result: the magazines, the books, the next page's URL, the error text and the status.
 */
public final class SearchResultBean {
	/**
	 * Magazines and books arrive as separate raw lists; nextUrl points at the following page.
	 */
	public List magazines;
	public List books;
	public String nextUrl;
	public String error;
	public int status;
}
