package com.bratevel.phone.bean;

import java.util.Map;

/**
 * An article built for the reader: status, HTML, title, error message, image params and content.
 */
public final class ArticleHtmlBean{
	public int status;
	public String html;
	public String title;
	public String message;
	/**
	 * Raw Map; key and value types are left to its writer.
	 */
	public Map params;
	public ArticleContent info;
}
