package com.bratevel.phone.bean;

import java.util.List;

/**
 * Group page: name, page number, total and list.
 */
public final class GroupBean {
	public String name;
	public int page;
	public int total;
	public List list;
}
