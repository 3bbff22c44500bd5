package com.bratevel.phone.bean;

/**
 * Content entry: info, text and status.
 */
public final class ContentBean  {
	public Book info;
	public String text;
	public int status;
}
