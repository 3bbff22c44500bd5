package com.bratevel.phone.bean;

import java.util.List;

/**
 * Category list page: the response status, its error text and the categories.
 */
public final class CategoryPageBean {
	public int status;
	public String error;
	/**
	 * Raw List: each element must be cast by the reader.
	 */
	public List categories;
}
