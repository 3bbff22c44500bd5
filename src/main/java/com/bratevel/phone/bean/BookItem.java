package com.bratevel.phone.bean;

import java.io.Serializable;

/**
 * Store list item or favourite: an issue of a magazine or a book.
 */
public class BookItem implements Serializable {
	public String id;
	public String bookId;
	public String magazineId;
	public String brandId;
	public String title;
	public String name;
	public String issue;
	public String type;// "magazine" or "book"
	public String date;
	/**
	 * Price is text here, unlike the double in Book and Issue; it must be parsed before any
	 * arithmetic.
	 */
	public String price;
	public String thumbnail;
	public String coverUrl;// small thumbnail
	public String favDate;
	public String pressId;
	public String code;
	public String url;
	public int isLatest;
}
