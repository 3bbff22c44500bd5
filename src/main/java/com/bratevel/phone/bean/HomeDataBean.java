package com.bratevel.phone.bean;

import java.util.ArrayList;

/**
 * Home page data: the response status, its error text, the sections (items) and the ads.
 */
public final class HomeDataBean {
	/**
	 * Raw ArrayLists; element types are known only to the code that reads them.
	 */
	public ArrayList items;
	public ArrayList ads;
	public int status;
	public String error;
}
