/*
 * Serializable book detail with public fields: text about the book, its author and its press, int
 * flags, one price and a list of PriceBean entries. There is no logic, and unset numbers read 0.
 */
package com.bratevel.phone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Book detail.
 */
public class Book implements Serializable {
	public String id;
	public String title;
	public String subtitle;
	public String author;
	public String authorDes;
	public String bookDes;
	public String catalog;
	public String isbn;
	public String pressId;
	public String pressName;
	public String pressDes;
	public String pressThumbnail;
	public String date;
	public String purchased;
	public String coverUrl;
	public String fileSizeText;
	public int online;
	public int page;
	public int isFavorite;
	public double price;
	public List<PriceBean> prices;
}
