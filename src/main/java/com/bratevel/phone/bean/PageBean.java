package com.bratevel.phone.bean;

import java.util.List;

/**
 * Mutable holder of an index, URL, title and a list for one page.
 */
public final class PageBean{
	public int index;
	public String url;
	public String title;
	public List list;
}
