package com.bratevel.phone.bean;

/**
 * Article show types.
 */
public final class ArticleTypes {
	/**
	 * Show type 0, which is also the value a new Article's showType starts with.
	 */
	public static final int DEFAULT_SHOW_TYPE = 0;
}
