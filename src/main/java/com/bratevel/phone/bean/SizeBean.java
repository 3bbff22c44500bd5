package com.bratevel.phone.bean;

/**
 * Size entry: width and height, plus path and format.
 */
public final class SizeBean {
	public int width;
	public int height;
	public String path;
	public String format;
}
