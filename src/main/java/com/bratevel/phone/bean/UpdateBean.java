package com.bratevel.phone.bean;

/**
 * Reply holding a numeric code, a message and an ArticleFile in info.
 */
public final class UpdateBean{
	public int code;
	public String message;
	public ArticleFile info;
}
