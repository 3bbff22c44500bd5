package com.bratevel.phone.bean;

import java.util.List;

/**
 * Article list page: the response status, its error text, the next page's URL and the articles.
 */
public final class ArticlePageBean{
	public int status;
	public String error;
	public String nextUrl;
	/**
	 * Raw List: each element must be cast by the code that reads it.
	 */
	public List articles;
}
