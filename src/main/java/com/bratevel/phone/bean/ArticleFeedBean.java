package com.bratevel.phone.bean;

import java.util.List;

/**
 * Article feed: the error text, the status and the articles (items).
 */
public final class ArticleFeedBean {
	public String error;
	public int status;
	/**
	 * Raw List: each element must be cast by the code that reads it.
	 */
	public List items;
}
