package com.bratevel.phone.bean;

import java.util.ArrayList;

/**
 * Category with items, sub-items and a numeric id and name.
 */
public final class CategoryBean {
	public ArrayList items;
	public ArrayList subItems;
	public int categoryId;
	public String categoryName;
}
