package com.bratevel.phone.bean;

import java.util.List;

/**
 * Group page: name, page number, the index to start at and the media list.
 */
public final class GroupBean {
	public String name;
	public int page;
	public int startIndex;
	public List mediaList;
}
