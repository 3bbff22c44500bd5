package com.bratevel.phone.bean;

import java.util.List;

/**
 * Column with name, count and items.
 */
public final class ColumnBean {
	public String name;
	public int count;
	public List items;
}
