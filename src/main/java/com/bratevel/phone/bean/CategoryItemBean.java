/*
 * Serializable record of one book in a category list: numeric book id, title, description,
 * publisher, author, cover image and category.
 */
package com.bratevel.phone.bean;

import java.io.Serializable;

public final class CategoryItemBean implements Serializable {
	public int bookId;
	public String title;//书名
	public String keyword;//描述
	public String publisher;//出版社
	public String author;//作者
	public String imageUrl;//封面图
	public String categoryId;
	public String titleEn;
}
