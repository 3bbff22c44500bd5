package com.bratevel.phone.bean;

import java.util.List;

/**
 * Tag list with title, total count and tags.
 */
public final class TagListBean {
	public String title;
	public int total;
	public List tags;
}
